/*
 * Reads a text-output style record whose layout depends on an options word, sometimes lets the
 * injected BitmapDecoder read trailing bytes, and forwards everything to drawFrame.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.metafile.EmfRecord;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import com.tf.common.imageutil.mf.gdi.BitmapDecoder;
import java.io.IOException;

public final class ExtTextOut implements EmfRecord{
    private int bottom;
    private int right;
    private int top;
    private int count;
    private int left;
    private int options;
    private int mode;
    private BitmapDecoder font;
    
	@Override
	public final void read(EmfInputStream in) throws IOException {
		mode = in.readInt();
		count = in.readShort();
		top = in.readShort();
		
		// If this first options short is 0, a second short replaces it and the decoder reads
		// nothing. Otherwise the nonzero value is kept and the decoder consumes the bytes after
		// bottom. For example, shorts 0 then 5 leave options at 5.
		options = in.readShort();
		if(options == 0){
			options = in.readShort();
			
			left = in.readShort();
    		right = in.readShort();
    		bottom = in.readShort();
		}else{
			left = in.readShort();
    		right = in.readShort();
    		bottom = in.readShort();
    		
    		font.decodeImage(in);
		}
	}
	
	/**
	 * The decoder is touched by read only in the nonzero-options branch, but render always passes
	 * it.
	 */
	public ExtTextOut(BitmapDecoder font){
		this.font = font;
	}

    @Override
    public final void render(AbstractGdiRenderer g) {
    	// left and options are each passed twice, and the final argument is always null.
    	g.drawFrame(bottom, right,
    			left, options, top, count, left, options, font, mode, null);
    }
}
