package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.metafile.EmfRecord;
import com.tf.common.imageutil.mf.data.PointF2;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

public final class MoveTo implements EmfRecord{
	private int x;
	private int y;

    /**
     * Reads the binary data of this record from the input stream
     * @param 
	 		in  - the EmfInputStream 
	 */
	@Override
	public final void read(EmfInputStream in) throws IOException {
		// The stream stores y before x. The point becomes the renderer's new current position.
		y = in.readShort();
		x = in.readShort();
	}

	/**
     * Renders this object to the graphic.
     * @param 
	 		g  	: the render 
	 */
	
    @Override
    public final void render(AbstractGdiRenderer g) {
    	g.moveToPoint(new PointF2(x, y));
    }
    
    @Override
    public final String toString(){
		// The output has no separator between the x value and "y =".
		return "[" + this.getClass().getName()+"]\tx = " + x +"y = " + y;
	}
}
