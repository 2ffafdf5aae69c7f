/*
 * Reuses SelectObjectRecord's single int and passes it to restoreDc on render.
 */
package com.tf.common.imageutil.mf.emr;

public final class SetTextColorRecord extends com.tf.common.imageutil.mf.emr.SelectObjectRecord
{
    @Override
    public final void render(com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer renderer)
    {
        renderer.restoreDc(index);
    }

}
