/*
 * Reads two 16-bit values, y first, and on render passes them to the renderer's lineTo as x, y.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.metafile.EmfRecord;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

public final class SetViewportExtPairRecord implements EmfRecord {
	private int xExt, yExt;

	@Override
	public final void read(EmfInputStream dis) throws IOException {
		// y precedes x in the stream; swapping these reads transposes the target point.
		yExt = dis.readShort();
		xExt = dis.readShort();
	}

	@Override
	public final void render(AbstractGdiRenderer renderer) {
		renderer.lineTo(xExt, yExt);
	}

	@Override
	public final String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append("[");
		buff.append(getClass().getName()).append("]");
		// Printed in stream order, y first, under the labels yExt and xExt.
		buff.append("\t yExt = ").append(yExt);
		buff.append(" xExt = ").append(xExt);
		return buff.toString();
	}

}
