/*
 * Reads a single 16-bit value and, on render, passes it to the renderer's setWindowFlag.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.metafile.EmfRecord;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

public final class SetROP2Record implements EmfRecord {
	private int rop2;

	@Override
	public final void read(EmfInputStream dis) throws IOException {
		// One short is consumed; the value is forwarded unchanged.
		rop2 = dis.readShort();
	}

	@Override
	public final void render(AbstractGdiRenderer renderer) {
		renderer.setWindowFlag(rop2);
	}

}
