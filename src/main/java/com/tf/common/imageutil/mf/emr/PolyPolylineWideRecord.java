/*
 * Keeps PolyPolylineRecord's read and sends the same points and per-polygon counts to
 * polyPolyline.
 */
package com.tf.common.imageutil.mf.emr;

public final class PolyPolylineWideRecord extends com.tf.common.imageutil.mf.emr.PolyPolylineRecord {

    @Override
    public final void render(com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer renderer)
    {
        renderer.polyPolyline(points, pointCounts, polyCount);
    }
}
