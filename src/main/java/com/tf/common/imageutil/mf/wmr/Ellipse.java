/*
 * Reads four 16-bit edges and, when rendered, sets the renderer's viewport to a RectF2 built from
 * them instead of drawing anything.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.metafile.EmfRecord;
import com.tf.common.imageutil.metafile.RecordMarker;
import com.tf.common.imageutil.mf.data.RectF2;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

public final class Ellipse implements RecordMarker, EmfRecord{
	private int left;
	private int top;
	private int right;
	private int bottom;
    
	@Override
	public final void read(EmfInputStream in) throws IOException {
		bottom = in.readShort();
		right = in.readShort();
		top = in.readShort();
		left = in.readShort();
	}

    @Override
    public final void render(AbstractGdiRenderer g) {
    	// RectF2 takes left, top, right, bottom. Stream shorts 100, 200, 10, 20 give bottom 100,
    	// right 200, top 10 and left 20.
    	g.setViewport(new RectF2(left, top, right, bottom));
    }


}
