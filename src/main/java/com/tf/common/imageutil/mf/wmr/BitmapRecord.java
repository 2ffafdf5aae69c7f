/*
 * Reads a raster record's operation code and its source and destination rectangles, then lets the
 * injected BitmapDecoder consume the bitmap bytes that follow. render hands all of these, together
 * with the decoder, to drawRecordAlt, so read must come first.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.metafile.EmfRecord;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import com.tf.common.imageutil.mf.gdi.BitmapDecoder;
import java.io.IOException;

public final class BitmapRecord implements EmfRecord{
    private int xDest;
    private int yDest;
    private int destWidth;
    private int destHeight;
    private int xSrc;
    private int ySrc;
    private int srcWidth;
    private int srcHeight;
    private int rop;
    
    private BitmapDecoder bitmap;
    
	@Override
	public final void read(EmfInputStream in) throws IOException {
		// The fields arrive in the reverse of render's argument order: the 32-bit rop first, then
		// source height, width, y and x, then destination height, width, y and x.
		rop = in.readInt();
		srcHeight = in.readShort();
		srcWidth = in.readShort();
		ySrc = in.readShort();
		xSrc = in.readShort();
		destHeight = in.readShort();
		destWidth = in.readShort();
		yDest = in.readShort();
		xDest = in.readShort();
		
		// DIBBITMAP record
		bitmap.decodeImage(in);
	}
	
	/**
	 * The same decoder is filled by read and then passed to the renderer by render. It is stored
	 * without a null check, so a null here makes read throw NullPointerException.
	 */
	public BitmapRecord(BitmapDecoder bitmap){
		this.bitmap = bitmap;
	}

    @Override
    public final void render(AbstractGdiRenderer g) {
    	g.drawRecordAlt(xDest, yDest, destWidth, destHeight, xSrc, ySrc, srcWidth, srcHeight, bitmap, rop);
    }
}
