/*
 * Reads a single 16-bit value and, on render, passes it to the renderer's setTextMode.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.metafile.EmfRecord;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

public final class SetTextJustificationRecord implements EmfRecord {
	private int value;

	@Override
	public final void read(EmfInputStream dis) throws IOException {
		// One short is consumed; any other values in the record stay on the stream.
		value = dis.readShort();
	}

	@Override
	public final void render(AbstractGdiRenderer renderer) {
		renderer.setTextMode(value);
	}

}
