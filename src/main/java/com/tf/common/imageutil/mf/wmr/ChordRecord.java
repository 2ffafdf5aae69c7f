/*
 * Reads a chord's bounding box and start and end points, then passes them unchanged to the
 * renderer's drawPolyline.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.metafile.EmfRecord;
import com.tf.common.imageutil.mf.data.PointF2;
import com.tf.common.imageutil.mf.data.RectF2;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

public final class ChordRecord implements EmfRecord {
	private int left, top, right, bottom;
	private int xStart, yStart, xEnd, yEnd;

	@Override
	public final void read(EmfInputStream dis) throws IOException {
		// Reads run from the end point back to left, so yEnd is the record's first value; unlike
		// the arc record, a reversed box is left as read.
		yEnd = dis.readShort();
		xEnd = dis.readShort();
		yStart = dis.readShort();
		xStart = dis.readShort();
		bottom = dis.readShort();
		right = dis.readShort();
		top = dis.readShort();
		left = dis.readShort();
	}

	@Override
	public final void render(AbstractGdiRenderer renderer) {
		renderer.drawPolyline(
					new RectF2(left, top, right, bottom),
					new PointF2(xStart, yStart),
					new PointF2(xEnd, yEnd));
	}

} // end class ChordRecord
