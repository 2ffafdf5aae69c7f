/*
 * Reads a text record: a position, a byte count, an options word, optional bounds, the raw text
 * bytes, a pad byte and optional per-character spacing. render calls drawDibWithMask when spacing
 * was read and drawDib otherwise.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.metafile.EmfRecord;
import com.tf.common.imageutil.mf.data.RectF2;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

public final class TextOut implements EmfRecord{
	
	private int x;
	private int y;
	private int options;
	private byte textBytes[];
	private RectF2 bounds;
	private int spacing [] = null;
	
	public TextOut() {
		// The default bounds of 0,0 to 1,1 survive unless options bit 4 is set, since read then
		// overwrites this same object in place.
		bounds= new RectF2( 0.0F, 0.0F, 1.0F, 1.0F);
	}

	/**
     * Reads the binary data of this record from the input stream
     * @param 
	 		in  - the EmfInputStream 
	 */
	
	@Override
	public final void read(EmfInputStream in) throws IOException {

		y = in.readShort();
		x = in.readShort();
		
		short count = in.readShort();
		// A negative length is rejected before the text array is allocated.
		if(count < 0){
			throw new IOException("Invalid text length: " + count);
		}
		options = in.readShort();

		// When bit value 4 is set, four shorts follow in the order left, top, right, bottom, the
		// opposite of the reversed order used for the position.
		if((options & 4) != 0){
			bounds.left = in.readShort();
			bounds.top = in.readShort();
			bounds.right = in.readShort();
			bounds.bottom = in.readShort();
		}
		textBytes = new byte[count];
		for(int i = 0; i < count; i++){
			textBytes[i] = in.readByte();
		}
		// The text is padded to an even length, so a count of 5 consumes 6 bytes.
		if(count % 2 != 0){
			in.readByte();
		}
		
		// Spacing is read only when the stream's limit field is nonzero here. In that case one
		// short is read per text byte, so a count of 5 reads 5 shorts.
		if(in.limit != 0){
			spacing = new int[count];
			for(int i = 0; i < count; i++){
				spacing[i] = in.readShort();
			}
		}
	}
	

	/**
     * Renders this object to the graphic.
     * @param 
	 		g  	:  the render 
	 */

	@Override
	public final void render(AbstractGdiRenderer g) {
		// spacing stays null unless read filled it, so this choice follows the branch taken in
		// read.
		if(spacing != null )
			g.drawDibWithMask(x, y, textBytes, options, bounds, spacing);
		else
			g.drawDib(x, y, textBytes, options, bounds);
	}
	
	@Override
	public final String toString(){
		// The text bytes are decoded with the platform default charset for display only.
		return "[" + this.getClass().getName() + "]\t y = " + y + 
			" x = "+ x + " bound.x = " + bounds.left + " bound.y = " + bounds.top + " bound.w = " + bounds.width() + " bound.h = " + bounds.height() +
			"\n\t\t option = "+ options + " text = " + new String(textBytes);
			
	}
}
