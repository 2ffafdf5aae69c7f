/*
 * Reads a bounds rectangle, a polygon count, a total point count, one int count per polygon, then
 * every point via readPoint, and skips the rest. render passes the flat points and per-polygon
 * counts to drawPolyPolyPoints. PolyPolylineWideRecord reuses this read.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.metafile.EmfInputStream;

import java.io.IOException;

public class PolyPolylineRecord extends com.tf.common.imageutil.mf.emr.MetaRecord {

    int				polyCount;
    int				pointCount;
    int				pointCounts[];
    com.tf.common.imageutil.mf.data.PointF2 points[];
    com.tf.common.imageutil.mf.data.Rect2 bounds;

    @Override
    public final void read(EmfInputStream in)
            throws IOException {
        super.read(in);
        in.setLimit(recordSize - 8);
        bounds = in.readRect();
        polyCount = in.readInt();
        pointCount = in.readInt();
        // Counts above (recordSize - 8) / 4 or below zero stop the read with an IOException; for
        // example, recordSize 24 allows at most 4. The long cast keeps the subtraction from
        // overflowing.
        if (polyCount < 0 || polyCount > ((long) recordSize - 8) / 4)
            throw new IOException("Invalid polygon count: " + polyCount);
        if (pointCount < 0 || pointCount > ((long) recordSize - 8) / 4)
            throw new IOException("Invalid point count: " + pointCount);
        pointCounts = new int[polyCount];
        for (int i = 0; i < polyCount; i++) {
            pointCounts[i] = in.readInt();
        }

        points = new com.tf.common.imageutil.mf.data.PointF2[pointCount];
        for (int i = 0; i < pointCount; i++)
            points[i] = in.readPoint();

        in.skipRemaining();
    }

    @Override
    public void render(com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer renderer)
    {
        renderer.drawPolyPolyPoints(points, pointCounts, polyCount);
    }
}
