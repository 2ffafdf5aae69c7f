/*
 * Reads a point count followed by that many x,y short pairs, and hands the array and the count to
 * drawPolyPoints.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.metafile.EmfRecord;
import com.tf.common.imageutil.mf.data.PointF2;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

public final class PolyLine implements EmfRecord{
	
	private PointF2 points[];
	private int count;

    @Override
    public final void read(EmfInputStream in) throws IOException {
		count = in.readShort();
		// A negative count is rejected before allocation. A count of zero yields an empty array
		// and reads no points.
		if (count < 0) {
			throw new IOException("Invalid point count: " + count);
		}
		points = new PointF2[count];
		for (int i = 0; i < count; i++) {
			// Java evaluates arguments left to right, so the first short is x and the second is y.
			// This is the opposite of the single-point records, which store y first.
			points[i] = new PointF2(in.readShort(), in.readShort());
		}
    }

    @Override
    public final void render(AbstractGdiRenderer g) {
    	g.drawPolyPoints(points, count);
    }

    @Override
    public final String toString(){
    	return "[PolyLine]\t   count = " + count;
    }
}
