/*
 * Reads a single 16-bit value and, on render, passes it to the renderer's setPolyFillMode.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.metafile.EmfRecord;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

public final class IntArgRecord implements EmfRecord {

	private int value;

	@Override
	public final void read(EmfInputStream dis) throws IOException {

		// Only one short is consumed; any further bytes in the record are left on the stream.
		value = dis.readShort();
	}

	@Override
	public final void render(AbstractGdiRenderer renderer) {
		renderer.setPolyFillMode(value);
	}

}
