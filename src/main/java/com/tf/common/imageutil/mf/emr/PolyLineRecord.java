/*
 * Reads points through BoundedPointArrayRecord, which uses readPointShort, and draws them with
 * polyline.
 */
package com.tf.common.imageutil.mf.emr;

public final class PolyLineRecord extends com.tf.common.imageutil.mf.emr.BoundedPointArrayRecord {

    @Override
    public final void render(com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer renderer)
    {
        renderer.polyline(points, count);
    }
}
