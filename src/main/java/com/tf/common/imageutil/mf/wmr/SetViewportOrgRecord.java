/*
 * Reads a y and then an x value and, on render, passes them to the renderer's setWindowOrg as x,
 * y.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.metafile.EmfRecord;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

public final class SetViewportOrgRecord implements EmfRecord {
	private int x, y;

	@Override
	public final void read(EmfInputStream dis) throws IOException {
		// y precedes x in the stream; swapping these reads transposes the origin.
		y = dis.readShort();
		x = dis.readShort();
	}

	@Override
	public final void render(AbstractGdiRenderer renderer) {
		renderer.setWindowOrg(x, y);
	}

	@Override
	public final String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append("[").append(getClass().getName()).append("]");
		// Printed in stream order, y first, under the labels yOrg and xOrg.
		buff.append("\t yOrg = ").append(y);
		buff.append(" xOrg = ").append(x);
		return buff.toString();
	}

}
