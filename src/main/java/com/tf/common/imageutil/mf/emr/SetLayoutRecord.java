/*
 * Reuses SelectObjectRecord's single int and passes it to setStretchBltMode on render.
 */
package com.tf.common.imageutil.mf.emr;

public final class SetLayoutRecord extends com.tf.common.imageutil.mf.emr.SelectObjectRecord {

    @Override
    public final void render(com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer renderer)
    {
        renderer.setStretchBltMode(index);
    }
}
