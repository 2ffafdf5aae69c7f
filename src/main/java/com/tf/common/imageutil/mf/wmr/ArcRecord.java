/*
 * Reads an arc's bounding box and its start and end points as 16-bit values, fixes a box given
 * with both axes reversed, and passes box and points to the renderer's drawPolygon.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.metafile.EmfRecord;
import com.tf.common.imageutil.mf.data.PointF2;
import com.tf.common.imageutil.mf.data.RectF2;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

public final class ArcRecord implements EmfRecord {
	private int left, top, right, bottom;
	private int xStart, yStart, xEnd, yEnd;
	/**
	 * Scratch slot used only by read while swapping coordinates.
	 */
	private int temp;
	
	@Override
	public final void read(EmfInputStream dis) throws IOException {
		// Values are read end point first and left last, the reverse of the render arguments;
		// changing this order puts each value into the wrong field.
		yEnd = dis.readShort();		
		xEnd = dis.readShort();		
		yStart = dis.readShort();  	
		xStart = dis.readShort();   
		bottom = dis.readShort();  	
		right = dis.readShort();  
		top = dis.readShort();    	
		left = dis.readShort();    	
		
		// Swaps only when both width and height are negative: left 100, right 20, top 80, bottom
		// 10 becomes 20, 100, 10, 80; a box with just one axis reversed is kept as read.
		if(right - left < 0 && bottom - top < 0) {
			temp = left;
			left = right;
			right = temp; 
			temp = bottom;
			bottom = top;
			top = temp;				
		}
	}
		
	@Override
	public final void render(AbstractGdiRenderer renderer) {
		renderer.drawPolygon(	
				new RectF2(left, top, right, bottom),
				new PointF2(xStart, yStart),
				new PointF2(xEnd, yEnd));
	}
	
}
