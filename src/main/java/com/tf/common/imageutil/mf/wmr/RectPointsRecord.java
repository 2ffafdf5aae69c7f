/*
 * Reads six 16-bit values, two scale factors and a rectangle, and on render passes the rectangle
 * and both scales to the renderer's setRectScale.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.metafile.EmfRecord;
import com.tf.common.imageutil.mf.data.RectF2;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

public final class RectPointsRecord implements EmfRecord {
	private int left, top, right, bottom;
	private int scaleX, scaleY;

	@Override
	public final void read(EmfInputStream dis) throws IOException {
		// Scales come first, y before x, then the box from bottom back to left; the reads must
		// keep this order to fill the right fields.
		scaleY = dis.readShort();
		scaleX = dis.readShort();
		bottom = dis.readShort();
		right = dis.readShort();
		top = dis.readShort();
		left = dis.readShort();
	}

	@Override
	public final void render(AbstractGdiRenderer renderer) {
		renderer.setRectScale(new RectF2(left, top, right, bottom), scaleX, scaleY);

	}

}
