/*
 * Reads a point stored y first and, on render, offsets the renderer's window origin by it through
 * offsetWindowOrg2. toString prints y before x, matching the read order.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.metafile.EmfRecord;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

public final class SetPixel implements EmfRecord{
	private int x;
	private int y;
    
	@Override
	public final void read(EmfInputStream in) throws IOException {
		y = in.readShort();
		x = in.readShort();
	}
	
	@Override
	public final void render(AbstractGdiRenderer g) {
		g.offsetWindowOrg2(x, y);
	}
	
	@Override
	public final String toString(){
		return "[" + this.getClass().getName()+"]\t y = " + y + 
		" x = "+ x;
	}
}
