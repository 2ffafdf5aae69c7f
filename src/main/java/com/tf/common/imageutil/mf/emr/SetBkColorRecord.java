/*
 * Reuses SelectObjectRecord's single int and passes it to setTextMode on render.
 */
package com.tf.common.imageutil.mf.emr;

public final class SetBkColorRecord extends com.tf.common.imageutil.mf.emr.SelectObjectRecord {

    @Override
    public final void render(com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer renderer)
    {
        renderer.setTextMode(index);
    }
}
