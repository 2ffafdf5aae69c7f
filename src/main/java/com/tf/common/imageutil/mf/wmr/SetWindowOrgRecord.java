/*
 * Reads a y and then an x value and, on render, passes them to the renderer's setPixel as x, y.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.metafile.EmfRecord;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

public final class SetWindowOrgRecord implements EmfRecord {
	private int x, y;

	@Override
	public final void read(EmfInputStream dis) throws IOException {
		// y precedes x in the stream; swapping these reads transposes the point.
		y = dis.readShort();
		x = dis.readShort();
	}

	@Override
	public final void render(AbstractGdiRenderer renderer) {
		renderer.setPixel(x, y);
	}

}
