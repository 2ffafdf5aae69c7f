/*
 * Reuses SelectObjectRecord's single int and passes it to setTextAlign on render.
 */
package com.tf.common.imageutil.mf.emr;

public final class SetRopRecord extends com.tf.common.imageutil.mf.emr.SelectObjectRecord {

    @Override
    public final void render(com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer renderer)
    {
        renderer.setTextAlign(index);
    }
}
