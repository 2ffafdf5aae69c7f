/*
 * Inherits bounds, start and end from ArcRecord2 and passes all three to drawPolyPolygon on
 * render.
 */
package com.tf.common.imageutil.mf.emr;

public final class PolyPointRecord extends com.tf.common.imageutil.mf.emr.ArcRecord2
{

    @Override
    public final void render(com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer renderer)
    {
        renderer.drawPolyPolygon(bounds, start, end);
    }

}
