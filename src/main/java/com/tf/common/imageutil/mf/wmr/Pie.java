package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.metafile.EmfRecord;
import com.tf.common.imageutil.mf.data.PointF2;
import com.tf.common.imageutil.mf.data.RectF2;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

public final class Pie implements EmfRecord{
	
	private int left;
	private int top;
	private int right;
	private int bottom;
	private int startX;
	private int startY;
	private int endX;
	private int endY;

    /**
     * Reads the binary data of this record from the input stream
     * @param 
	 		in  - the EmfInputStream 
	 */
	@Override
	public final void read(EmfInputStream in) throws IOException {
		// Eight shorts in reverse order: end point, start point, then bottom, right, top, left.
		endY = in.readShort();
		endX = in.readShort();
		startY = in.readShort();
		startX = in.readShort();
		bottom = in.readShort();
		right = in.readShort();
		top = in.readShort();
		left = in.readShort();
	}

	/**
     * Renders this object to the graphic.
     * @param 
	 		g  	: the render 
	 */
	
    @Override
    public final void render(AbstractGdiRenderer g) {
    	// The bounding rectangle and the start and end points go to drawPolyPolygon as separate
    	// arguments.
    	g.drawPolyPolygon(new RectF2(left, top, right, bottom), new PointF2(startX, startY),new PointF2(endX, endY));
    }
    
}
