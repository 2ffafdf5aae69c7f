/*
 * Reads one 32-bit value and, on render, passes it to the renderer's setBackgroundColorRgb.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.metafile.EmfRecord;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

public final class SetTextCharacterExtraRecord implements EmfRecord {

	private int extra;
	
	@Override
	public final void read(EmfInputStream dis) throws IOException {
		// A full int is read, so this record consumes four bytes, not two.
		extra = dis.readInt();
	}

	@Override
	public final void render(AbstractGdiRenderer renderer) {
		renderer.setBackgroundColorRgb(extra);
	}

}
