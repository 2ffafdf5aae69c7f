/*
 * Reads two points stored as four shorts and renders them as one drawRectangle call, with the
 * first point and the second point as arguments.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.metafile.EmfRecord;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

public final class Line implements EmfRecord {
	
	private int x1;
	private int y1;
	private int x2;
	private int y2;
    
	@Override
	public final void read(EmfInputStream in) throws IOException {

		// The stream order is y2, x2, y1, x1, the reverse of the call in render.
		y2 = in.readShort();
		x2 = in.readShort();
		y1 = in.readShort();
		x1 = in.readShort();
	}
	
	@Override
	public final void render(AbstractGdiRenderer g) {
    	g.drawRectangle(x1, y1, x2, y2);
	}
}
