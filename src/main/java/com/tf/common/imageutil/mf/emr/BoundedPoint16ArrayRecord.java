/*
 * Reads a bounds rectangle, a point count and that many points via readPoint, then skips the rest.
 * render draws the points with drawPolyPoints, and subclasses reuse this read with other renderer
 * calls.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.metafile.EmfInputStream;

import java.io.IOException;

public class BoundedPoint16ArrayRecord extends com.tf.common.imageutil.mf.emr.MetaRecord {

    int count;
    com.tf.common.imageutil.mf.data.Rect2 bounds;
    com.tf.common.imageutil.mf.data.PointF2 points[];

    @Override
    public final void read(EmfInputStream in)
            throws IOException {
        super.read(in);
        in.setLimit(recordSize - 8);
        bounds = in.readRect();
        count = in.readInt();
        // The count is capped by the body size using long arithmetic: recordSize 48 allows at most
        // 10 points. A negative count is rejected before any array is allocated.
        if (count < 0 || count > ((long) recordSize - 8) / 4)
            throw new IOException("Invalid point count: " + count);
        points = new com.tf.common.imageutil.mf.data.PointF2[count];
        for (int i = 0; i < count; i++)
            points[i] = in.readPoint();

        in.skipRemaining();
    }

    @Override
    public void render(com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer renderer)
    {
        renderer.drawPolyPoints(points, count);
    }
}
