package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.metafile.EmfRecord;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

public final class DeleteObject implements EmfRecord{
	
	private int handle;
	
	/**
	 * Reads the binary data of this record from the input stream
	 * @param 
	 in  - the EmfInputStream 
	 */
	@Override
	public final void read(EmfInputStream in) throws IOException {
		// The handle is a signed 16-bit value, from -32768 to 32767, widened to int.
		handle = in.readShort();
	}
	
	/**
	 * Renders this object to the graphic.
	 * @param 
	 g  	: the render
	 */

	@Override
	public final void render(AbstractGdiRenderer g) {
		g.deleteObject(handle);
	}
	
	@Override
	public final String toString(){
		return "[DeleteObject] handle = " +  handle;
	}
}
