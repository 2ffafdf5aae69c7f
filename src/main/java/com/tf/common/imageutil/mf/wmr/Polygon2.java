/*
 * Reads a point count and that many x,y pairs, then renders them through polyBezier2 together with
 * the count.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.metafile.EmfRecord;
import com.tf.common.imageutil.mf.data.PointF2;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

public final class Polygon2 implements EmfRecord{
	
	private PointF2[] points;
	private int count;
    
	@Override
	public final void read(EmfInputStream in) throws IOException {
		count = in.readShort();
		// A negative count throws IOException before any array is built; zero gives an empty
		// array.
		if (count < 0) {
			throw new IOException("Invalid point count: " + count);
		}
		points = new PointF2[count];
		
		for (int i = 0; i < count; i++) {
			// The first short read is x and the second is y, because arguments are evaluated left
			// to right.
			points[i] = new PointF2(in.readShort(), in.readShort());
		}
	}

    @Override
    public final void render(AbstractGdiRenderer g) {
    	g.polyBezier2(points, count);   		
    }
    
    @Override
    public final String toString(){
    	StringBuffer s1 = new StringBuffer();
    	for(int i = 0; i < count; i++){
    		// Each line shows the index, the point's x, then the PointF2 itself through its own
    		// toString.
    		s1.append("[ " +  i + " ] :  "+ points[i].x + " , " + points[i] + "\n");
    	}
    	return "[Polygon]\tcounts=" + count 
    	+ "\n" + s1.toString();
    }
}
