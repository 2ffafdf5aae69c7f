/*
 * Keeps SetViewportOriginRecord's read; render only calls renderer.reset and uses no fields.
 */
package com.tf.common.imageutil.mf.emr;

public final class SaveDcRecord extends com.tf.common.imageutil.mf.emr.SetViewportOriginRecord {

    @Override
    public final void render(com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer renderer)
    {
        renderer.reset();
    }
}
