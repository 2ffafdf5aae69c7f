/*
 * Reads points through BoundedPoint16ArrayRecord, which uses readPoint, and draws them with
 * polygonAlt.
 */
package com.tf.common.imageutil.mf.emr;

public final class PolyPolyline16Record extends com.tf.common.imageutil.mf.emr.BoundedPoint16ArrayRecord {

    @Override
    public final void render(com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer renderer)
    {
        renderer.polygonAlt(points, count);
    }

}
