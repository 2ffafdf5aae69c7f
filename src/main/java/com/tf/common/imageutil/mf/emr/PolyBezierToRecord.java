/*
 * Reads points through BoundedPointArrayRecord, which uses readPointShort, and draws them with
 * polyBezier2.
 */
package com.tf.common.imageutil.mf.emr;

public final class PolyBezierToRecord extends com.tf.common.imageutil.mf.emr.BoundedPointArrayRecord {

    @Override
    public final void render(com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer renderer)
    {
        renderer.polyBezier2(points, count);
    }
}
