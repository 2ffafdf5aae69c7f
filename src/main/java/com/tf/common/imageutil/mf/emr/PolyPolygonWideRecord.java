/*
 * Keeps PolyPolygonRecord's read and sends the same points and per-polygon counts to polyPolyline.
 */
package com.tf.common.imageutil.mf.emr;

public final class PolyPolygonWideRecord extends com.tf.common.imageutil.mf.emr.PolyPolygonRecord {

    @Override
    public final void render(com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer renderer)
    {
        renderer.polyPolyline(points, pointCounts, polyCount);
    }

}
