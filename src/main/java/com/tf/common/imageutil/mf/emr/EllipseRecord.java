/*
 * Reuses RectRecord's read of four ints but sends left, top, right and bottom to scaleWindowExt.
 */
package com.tf.common.imageutil.mf.emr;

public final class EllipseRecord extends com.tf.common.imageutil.mf.emr.RectRecord {

    @Override
    public final void render(com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer renderer)
    {
        renderer.scaleWindowExt(left, top, right, bottom);
    }
}
