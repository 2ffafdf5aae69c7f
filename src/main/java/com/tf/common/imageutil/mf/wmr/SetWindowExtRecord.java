/*
 * Reads a y and an x ratio, each as numerator and denominator, and on render passes them to the
 * renderer's scaleViewportExt.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.metafile.EmfRecord;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

public final class SetWindowExtRecord implements EmfRecord {
	private int xNum, yNum, xDenom, yDenom;

	@Override
	public final void read(EmfInputStream dis) throws IOException {
		// Stream order is y denominator, y numerator, x denominator, x numerator, the same layout
		// as the viewport ratio record.
		yDenom = dis.readShort();
		yNum = dis.readShort();
		xDenom = dis.readShort();
		xNum = dis.readShort();
	}

	@Override
	public final void render(AbstractGdiRenderer renderer) {
		// Arguments are regrouped by axis, x pair before y pair, numerator before denominator in
		// each.
		renderer.scaleViewportExt(xNum, xDenom, yNum, yDenom);
	}

	@Override
	public final String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("[").append(getClass().getName()).append("]\t");
		buf.append(" yDenom = ").append(yDenom);
		buf.append(" yNum = ").append(yNum);
		buf.append(" xDenom = ").append(xDenom);
		buf.append(" xNum = ").append(xNum);
		return buf.toString();
	}

}
