/*
 * Reads one 32-bit value and, on render, passes it to the renderer's setTextColorRgb.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.metafile.EmfRecord;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

public final class RestoreDCRecord implements EmfRecord {
	private int savedDc;

	@Override
	public final void read(EmfInputStream dis) throws IOException {
		// A full int is read here, unlike the 16-bit reads of most sibling records.
		savedDc = dis.readInt();
	}

	@Override
	public final void render(AbstractGdiRenderer renderer) {
		renderer.setTextColorRgb(savedDc);
	}

}
