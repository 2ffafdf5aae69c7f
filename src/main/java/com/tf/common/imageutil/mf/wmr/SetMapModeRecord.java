/*
 * Reads a 16-bit mode and, on render, passes it to the renderer's setTextAlign; toString turns the
 * mode into a name.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.metafile.EmfRecord;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

public final class SetMapModeRecord implements EmfRecord {
	private int mode;

	@Override
	public final void read(EmfInputStream dis) throws IOException {
		mode = dis.readShort();
	}

	@Override
	public final void render(AbstractGdiRenderer renderer) {
		renderer.setTextAlign(mode);
	}

	@Override
	public final String toString() {
		StringBuffer buff = new StringBuffer();
		// Indexed directly by the mode, so valid values are 0 through 8: mode 8 prints
		// MM_ANISOTROPIC( 8 ), while a negative or larger mode throws
		// ArrayIndexOutOfBoundsException.
		String[] mapModeNames = { "MM_NOT_USED", "MM_TEXT",
				"MM_LOMETRIC", "MM_HIMETRIC", "MM_LOENGLISH",
				"MM_HIENGLISH", "MM_TWIPS", "MM_ISOTROPIC",
				"MM_ANISOTROPIC" };

		buff.append("[").append(getClass().getName()).append("]");
		buff.append("\t mapMode = ").append(mapModeNames[mode]);
		buff.append("( ").append(mode).append(" )");

		return buff.toString();

	}

}
