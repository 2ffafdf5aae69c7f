/*
 * Reads a raster-op code, an extra offset and source and destination rectangles, configures the
 * supplied decoder with two offsets, and lets it read the bitmap data that follows on the same
 * stream. Rendering forwards the coordinates, decoder and op code to drawRecordAlt. The word count
 * given to the constructor fixes the header offset, so a wrong count shifts where the decoder
 * looks.
 */
package com.tf.common.imageutil.mf.wmr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.metafile.EmfRecord;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import com.tf.common.imageutil.mf.gdi.BitmapDecoder;
import java.io.IOException;

public final class DibStretchBltRecord implements EmfRecord {
	private int rop;
	/**
	 * 16-bit value read right after the op code and handed to the decoder as its extra offset.
	 */
	private int extraOffset;
	private BitmapDecoder bitmap;
	private int srcHeight, srcWidth, ySrc, xSrc;
	private int destHeight, destWidth, yDest, xDest;
	/**
	 * Size of the record parameters in bytes, fixed at construction and used only to derive the
	 * decoder's header offset.
	 */
	private int paramBytes;

	@Override
	public final void read(EmfInputStream dis) throws IOException {
		rop = dis.readInt();
		extraOffset = dis.readShort();
		srcHeight = dis.readShort();
		srcWidth = dis.readShort();
		ySrc = dis.readShort();
		xSrc = dis.readShort();
		destHeight = dis.readShort();
		destWidth = dis.readShort();
		yDest = dis.readShort();
		xDest = dis.readShort();
		// Both offsets must be set before decodeImage, because the decoder parses the stream in
		// that call.
		bitmap.setExtraOffset(extraOffset);
		// Header offset is the parameter size minus 6: a count of 20 words gives 40 bytes and an
		// offset of 34.
		bitmap.setHeaderOffset(paramBytes - 6);
		bitmap.decodeImage(dis);
	}

	/**
	 * @param paramCount in words
	 */
	public DibStretchBltRecord(BitmapDecoder bitmap, int paramCount) {

		this.bitmap = bitmap;
		// Converts the word count to bytes, two bytes per word.
		paramBytes = paramCount * 2;
	}

	@Override
	public final void render(AbstractGdiRenderer renderer) {
		renderer.drawRecordAlt(
					xDest, yDest,
					destWidth, destHeight,
					xSrc, ySrc,
					srcWidth, srcHeight,
					bitmap, rop);
	}

	@Override
	public final String toString() {
		StringBuffer buff = new StringBuffer();
		// Same layout as the bit-block record's text: op code under rop2, then source and
		// destination lines.
		buff.append("[").append(getClass().getName()).append("]\t");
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
