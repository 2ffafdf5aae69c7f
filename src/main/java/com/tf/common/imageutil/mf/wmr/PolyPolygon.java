/*
 * Reads a group of polygons: a polygon count, one point count per polygon, then every point packed
 * back to back. render passes the flat point array, the per-polygon counts and the polygon count
 * to polyPolyline.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.metafile.EmfRecord;
import com.tf.common.imageutil.mf.data.PointF2;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

public final class PolyPolygon implements EmfRecord{
	
	private PointF2 points[];
	private int polygonCount;
	private int pointCounts[];

    @Override
    public final void read(EmfInputStream in) throws IOException {
		polygonCount = in.readShort();
		if (polygonCount < 0) {
			throw new IOException("Invalid polygon count: " + polygonCount);
		}
		pointCounts = new int[polygonCount];
		
		// temArray is the same array as pointCounts, so the writes below fill the field.
		int temArray[] = pointCounts;
		
		// The running total sizes the flat array; counts 3 and 4 give 7 points. At most 32767
		// polygons of 32767 points each stays below the int limit.
		int pointsCount = 0;
		for (int i = 0; i < polygonCount; i++) {
			temArray[i] = in.readShort();
			if (temArray[i] < 0) {
				throw new IOException("Invalid point count: " + temArray[i]);
			}
			pointsCount +=  temArray[i];
		}
		points = new PointF2[pointsCount];
		
		// size is the index of the current polygon's first point. With counts 3 and 4, the second
		// polygon fills indices 3 through 6.
		int size = 0;
		for (int i = 0; i < polygonCount; i++) {
			
			for (int j = 0; j < pointCounts[i]; j++) {
				points[size + j] = new PointF2(in.readShort(), in.readShort());
			}
			size += pointCounts[i];
		}
    }

    @Override
    public final void render(AbstractGdiRenderer g) {
    	g.polyPolyline(points, pointCounts, polygonCount);   	
    }
    
    @Override
    public final String toString(){
    	return "[PolyPolygon]\tPolygonCount=" + polygonCount;
    }

}
