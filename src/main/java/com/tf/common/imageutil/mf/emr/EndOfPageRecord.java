/*
 * Keeps the read inherited from SetViewportOriginRecord; render only calls renderer.release and
 * uses no fields.
 */
package com.tf.common.imageutil.mf.emr;

public final class EndOfPageRecord extends com.tf.common.imageutil.mf.emr.SetViewportOriginRecord {

    @Override
    public final void render(com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer renderer)
    {
        renderer.release();
    }
}
