/*
 * Reads a color and a point and, on render, asks the renderer to draw that point in that color.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.metafile.EmfRecord;
import com.tf.common.imageutil.mf.data.Color2;
import com.tf.common.imageutil.mf.data.PointF2;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

public final class PointObjectRecord implements EmfRecord {
	private int x;
	private int y;
	private Color2 color;

	@Override
	public final void read(EmfInputStream dis) throws IOException {
		// Color comes first, then y, then x; readColor consumes however many bytes the stream
		// class defines.
		color = dis.readColor();
		y = dis.readShort();
		x = dis.readShort();
	}

	@Override
	public final void render(AbstractGdiRenderer renderer) {
		// A new point object is built on every render call from the stored coordinates.
		renderer.drawPoint(	new PointF2(x, y),
							color);
	}
	
}
