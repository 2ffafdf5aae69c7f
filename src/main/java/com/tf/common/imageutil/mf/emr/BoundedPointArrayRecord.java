/*
 * Reads a bounds rectangle, a point count and that many points via readPointShort, then skips the
 * rest. render draws the points with drawPolyPoints, and subclasses reuse this read with other
 * renderer calls.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.metafile.EmfInputStream;

import java.io.IOException;

public class BoundedPointArrayRecord extends com.tf.common.imageutil.mf.emr.MetaRecord {

    int count;
    com.tf.common.imageutil.mf.data.PointF2 points[];
    com.tf.common.imageutil.mf.data.Rect2 bounds;

    @Override
    public final void read(EmfInputStream in)
            throws IOException {
        super.read(in);
        in.setLimit(recordSize - 8);
        bounds = in.readRect();
        count = in.readInt();
        // The long cast keeps recordSize - 8 from wrapping around; with recordSize 24 at most 4
        // points are accepted, and larger or negative counts throw.
        if (count < 0 || count > ((long) recordSize - 8) / 4)
            throw new IOException("Invalid point count: " + count);
        points = new com.tf.common.imageutil.mf.data.PointF2[count];
        for (int i = 0; i < count; i++)
            points[i] = in.readPointShort();

        in.skipRemaining();
    }

    @Override
    public void render(com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer renderer)
    {
        renderer.drawPolyPoints(points, count);
    }
}
