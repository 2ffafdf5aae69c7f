/*
 * Reads a raster-op code, source and destination rectangles, then lets the decoder given to the
 * constructor consume the bitmap data that follows on the same stream. Rendering forwards all
 * eight coordinates, the decoder and the op code to drawRecordEx, so read must run before render;
 * the decoder is the state the two calls share.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.metafile.EmfRecord;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import com.tf.common.imageutil.mf.gdi.BitmapDecoder;
import java.io.IOException;

public final class DibBitBltRecord implements EmfRecord {
	private int rop;
	/**
	 * Set once by the constructor; read calls decodeImage on it, so a null decoder makes read
	 * throw NullPointerException.
	 */
	private BitmapDecoder bitmap;
	private int srcHeight, srcWidth, ySrc, xSrc;
	private int destHeight, destWidth, yDest, xDest;

	@Override
	public final void read(EmfInputStream dis) throws IOException {
		// One 32-bit op code, then eight 16-bit values with heights before widths and y before x,
		// source group first.
		rop = dis.readInt();
		srcHeight = dis.readShort();
		srcWidth = dis.readShort();
		ySrc = dis.readShort();
		xSrc = dis.readShort();
		destHeight = dis.readShort();
		destWidth = dis.readShort();
		yDest = dis.readShort();
		xDest = dis.readShort();
		// Must stay last: the decoder starts reading wherever the stream stands after the eight
		// coordinates.
		bitmap.decodeImage(dis);
	}

	public DibBitBltRecord(BitmapDecoder bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	public final void render(AbstractGdiRenderer renderer) {
		renderer.drawRecordEx(	xDest, yDest,
								destWidth, destHeight,
								xSrc, ySrc,
								srcWidth, srcHeight,
								bitmap, rop);
	}

	@Override
	public final String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append("[").append(getClass().getName()).append("]\t");
		// Prints the op code under the label rop2, with source and destination values on separate
		// tab-indented lines.
		buff.append(" rop2 = ").append(rop).append("\n\t\t");
		buff.append("sHeight").append(" = ").append(srcHeight).append(" ");
		buff.append("sWidth").append(" = ").append(srcWidth).append(" ");
		buff.append("sy").append(" = ").append(ySrc).append(" ");
		buff.append("sx").append(" = ").append(xSrc).append("\n\t\t");
		buff.append("dHeight").append(" = ").append(destHeight).append(" ");
		buff.append("dWidth").append(" = ").append(destWidth).append(" ");
		buff.append("dy").append(" = ").append(yDest).append(" ");
		buff.append("dx").append(" = ").append(xDest);
		return buff.toString();
	}

}
