/*
 * Reads a single 16-bit value and, on render, passes it to the renderer's restoreDc.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.metafile.EmfRecord;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

public final class SetBkModeRecord implements EmfRecord {
	private int mode;

	public SetBkModeRecord() {
	}

	@Override
	public final void read(EmfInputStream dis) throws IOException {
		// One short is consumed; nothing else in the record is read.
		mode = dis.readShort();
	}

	@Override
	public final void render(AbstractGdiRenderer renderer) {
		renderer.restoreDc(mode);
	}

}
