/*
 * Reads points through BoundedPoint16ArrayRecord, which uses readPoint, and draws them with
 * polygon.
 */
package com.tf.common.imageutil.mf.emr;

public final class PolyBezier16Record extends com.tf.common.imageutil.mf.emr.BoundedPoint16ArrayRecord {

    @Override
    public final void render(com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer renderer)
    {
        renderer.polygon(points, count);
    }

}
