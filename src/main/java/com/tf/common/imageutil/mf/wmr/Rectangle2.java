/*
 * Reads four 16-bit edges and, on render, gives the renderer a RectF2 through setRect in left,
 * top, right, bottom order.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.metafile.EmfRecord;
import com.tf.common.imageutil.mf.data.RectF2;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

public final class Rectangle2 implements EmfRecord {
    private int left;
    private int top;
    private int bottom;
    private int right;
    
	@Override
	public final void read(EmfInputStream in) throws IOException {
		// The stream order is bottom, right, top, left, the reverse of the RectF2 constructor's
		// order.
		bottom = in.readShort();
		right = in.readShort();
		top = in.readShort();
		left = in.readShort();
	}

    @Override
    public final void render(AbstractGdiRenderer g) {
    	g.setRect(new RectF2(left, top, right, bottom));
    }
}
