package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.metafile.EmfRecord;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import com.tf.common.imageutil.mf.gdi.BitmapDecoder;
import java.io.IOException;

public final class SelectObject implements EmfRecord{
	
	private BitmapDecoder decoder;
	
	public SelectObject(BitmapDecoder decoder){
		this.decoder = decoder;
	}
	
	/**
	 * Reads the binary data of this record from the input stream
	 * @param
	 in  - the EmfInputStream 
	 */
	@Override
	public final void read(EmfInputStream in) throws IOException {
	    // The first short is read and discarded. Decoder data follows only when the second short
	    // is zero.
	    in.readShort();
		if(in.readShort() == 0){
			decoder.decodeImage(in);
		}
	}
	
	/**
	 * Renders this object to the graphic.
	 * @param 
	 g  	: the render
	 */

	@Override
	public final void render(AbstractGdiRenderer g) {
		// With a null decoder, rendering does nothing.
		if(decoder != null){
		    g.createPatternBrush(-1,decoder);
		}
	}
}
