/*
 * Reads points through BoundedPointArrayRecord, which uses readPointShort, and draws them with
 * polygon.
 */
package com.tf.common.imageutil.mf.emr;

public final class PolyLine16Record extends com.tf.common.imageutil.mf.emr.BoundedPointArrayRecord {

    @Override
    public final void render(com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer renderer)
    {
        renderer.polygon(points, count);
    }

}
