/*
 * Reuses PathBrushRecord's single color read but sends the color to setBackgroundColor.
 */
package com.tf.common.imageutil.mf.emr;

public final class PathBrushPatternRecord extends com.tf.common.imageutil.mf.emr.PathBrushRecord {

    @Override
    public final void render(com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer renderer)
    {
        renderer.setBackgroundColor(bitmap);
    }
}
