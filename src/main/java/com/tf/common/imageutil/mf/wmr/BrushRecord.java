/*
 * Reads a brush's style, color and hatch type and, when rendered, asks the renderer to create a
 * brush from them, passing -1 as the first argument.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.metafile.EmfRecord;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

public final class BrushRecord implements EmfRecord {
	private int style;
	private int hatchType;
	private int color;

	@Override
	public final void read(EmfInputStream dis) throws IOException {
		style = dis.readShort();
		// Color is a 32-bit read placed between two 16-bit reads; the stream layout fixes this
		// order.
		color = dis.readInt();
		hatchType = dis.readShort();
	}

	@Override
	public final void render(AbstractGdiRenderer renderer) {
		renderer.createBrush(-1, style, color, hatchType);
	}

	@Override
	public final String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append("[Brush]\t");
		buff.append(" style = ").append(style);
		// Hex without zero padding, so a color of 0x0000FF00 prints as ff00.
		buff.append(" color = ").append(Integer.toHexString(color));
		buff.append(" hatchType = ").append(hatchType);
		return buff.toString();
	}

} // end class BrushRecord
