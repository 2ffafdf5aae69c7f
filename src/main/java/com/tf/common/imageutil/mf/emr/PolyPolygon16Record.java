/*
 * Reads points through BoundedPointArrayRecord, which uses readPointShort, and draws them with
 * polygonAlt.
 */
package com.tf.common.imageutil.mf.emr;

public final class PolyPolygon16Record extends com.tf.common.imageutil.mf.emr.BoundedPointArrayRecord {

    @Override
    public final void render(com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer renderer)
    {
        renderer.polygonAlt(points, count);
    }

}
