package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.metafile.EmfRecord;
import com.tf.common.imageutil.mf.data.RectF2;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

public final class NormalizedRect implements EmfRecord{
	private int left;
	private int top;
	private int right;
	private int bottom;
	private int temp;
    
    /**
     * Reads the binary data of this record from the input stream
     * @param 
	 		in  - the EmfInputStream 
	 */
	@Override
	public final void read(EmfInputStream in) throws IOException {
		bottom = in.readShort();
		right = in.readShort();
		top = in.readShort();
		left = in.readShort();
		// The edges are swapped only when both axes are inverted. For example, left 10, right 2,
		// top 8, bottom 1 becomes 2,1,10,8. If only one axis is inverted, it is passed on
		// unchanged.
		if((right - left <0) && (bottom - top < 0)){
			temp = left;
			left = right;
			right = temp;
			
			temp = bottom;
			bottom = top;
			top = temp;
		}
	}

	/**
     * Renders this object to the graphic.
     * @param 
	 g  	: the render 
	 */
	
    @Override
    public final void render(AbstractGdiRenderer g) {
    	// The possibly swapped rectangle is filled as an ellipse.
    	g.fillEllipse(new RectF2(left, top, right, bottom));
    }
    
    @Override
    public final String toString(){
		return "[" + this.getClass().getName()+"]\tleft = " + left + 
		"  top = " + top + 
		"  right = " + right +
		"  bottom = " + bottom ;
			
	}

}
