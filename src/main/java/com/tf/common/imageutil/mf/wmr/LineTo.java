/*
 * Reads one point and, on render, passes it to the renderer's lineToPoint as a new PointF2.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.metafile.EmfRecord;
import com.tf.common.imageutil.mf.data.PointF2;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

public final class LineTo implements EmfRecord {
	
	private int x;
	private int y;
    
	@Override
	public final void read(EmfInputStream in) throws IOException {
		// y comes before x in the stream, the reverse of the PointF2 argument order.
		y = in.readShort();
		x = in.readShort();
	}
	
	@Override
	public final void render(AbstractGdiRenderer g) {
    	g.lineToPoint(new PointF2(x, y));
	}
}
