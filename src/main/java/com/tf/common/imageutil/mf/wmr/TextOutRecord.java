/*
 * Reads a byte string and a position, and on render passes the position and raw bytes to the
 * renderer's drawDibBytes.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.metafile.EmfRecord;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

public final class TextOutRecord implements EmfRecord {
	private int length;
	private int x, y;
	private byte[] textBytes;

	@Override
	public final void read(EmfInputStream dis) throws IOException {
		// A negative length fails here with IOException instead of failing later in the array
		// allocation.
		length = dis.readShort();
		if (length < 0) {
			throw new IOException("Invalid text length: " + length);
		}
		textBytes = new byte[length];
		dis.readFully(textBytes);

		// Odd lengths are followed by one pad byte, so 5 text bytes consume 6 before y and x are
		// read.
		if((length % 2) != 0) {
			dis.readByte();
		}

		y = dis.readShort();
		x = dis.readShort();
	}

	@Override
	public final void render(AbstractGdiRenderer renderer) {
		renderer.drawDibBytes(x, y, textBytes);
	}

	@Override
	public final String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append("[").append(getClass().getName()).append("]\t");
		buff.append(" y = ").append(y).append(" x = ").append(x);
		// Bytes are decoded with the platform default charset; calling this before read throws
		// NullPointerException, since the array is still null.
		buff.append("\n rawData = ").append(new String(textBytes));
		return buff.toString();
	}

}
