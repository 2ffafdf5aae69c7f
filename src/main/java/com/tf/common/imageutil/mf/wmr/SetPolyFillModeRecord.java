/*
 * Reads a single 16-bit value and, on render, passes it to the renderer's setBkMode.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.metafile.EmfRecord;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

public final class SetPolyFillModeRecord implements EmfRecord {

	private int mode;

	@Override
	public final void read(EmfInputStream dis) throws IOException {
		// One short is consumed; no range check is applied before rendering.
		mode = dis.readShort();
	}

	@Override
	public final void render(AbstractGdiRenderer renderer) {
		renderer.setBkMode(mode);
	}

}
