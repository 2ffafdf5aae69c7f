package com.tf.thinkdroid.pdf.pdf;

import java.io.ByteArrayOutputStream;

/**
 * A filter for PDF streams which reads the entire inner stream into memory,
 * so that bytes can be peeked at ahead of the current position.
 */
final class ByteArrayStream extends FilterStream {
	/** the data to be read */
	byte[] data;
	
	/** starting index into the data. */
	int offset = 0;
	
	/** number of bytes available after the offset. */
	int length = inner.getPredictor();
	
	/** the current offset into the byte array. */
	int pos;
	
	/** length + offset of the inner stream. */
	int limit = offset + length;

	ByteArrayStream(PdfStream inner) {
		super(inner);
	}

	/** returns the byte i positions after the current position. */
	final int peekAt(int i) {
		return pos >= limit - 1 ? -1 : data[pos + i] & 0xff;
	}

	@Override
	public final void reset() {
		// Rewinding rebuilds the whole buffer: the inner stream is reset, read again in full and
		// then closed, so every call costs a complete read.
		pos = 0;
		inner.reset();

		PdfStream s = inner;
		data = null;

		// FileStream and CryptoUtil hand over their whole content at once; any other stream is
		// drained byte by byte.
		if (s instanceof FileStream) {
			data = ((FileStream) s).readAll();
		} else if (s instanceof CryptoUtil) {
			data = ((CryptoUtil) s).getData();
		} else {
			// read every byte of the inner stream.
			ByteArrayOutputStream dataBuffer = new ByteArrayOutputStream(
					1024);
			int i;

			// Bytes are copied until the inner stream returns -1 for end of data.
			while ((i = s.read()) != -1) {
				dataBuffer.write((byte) i);
			}

			data = dataBuffer.toByteArray();
		}

		// close the inner stream.
		inner.close();

		// update the length according to the new buffer.
		length = data.length;
		// The limit must follow the new length, or reads would stop at the bound from before the
		// reload.
		limit = offset + length;
	}

	@Override
	final void setPos(int offset, int length) {
		// The position is taken relative to offset; the length argument is not used here.
		pos = this.offset + offset;
	}

	@Override
	final int read() {
		return pos >= limit ? -1 : data[pos++] & 0xff;
	}

	final void skip(int num) {
		// There is no bounds check here; once pos reaches limit, readByte and peekByte return -1.
		pos += num;
	}

	@Override
	final int peek() {
		return pos >= limit ? -1 : data[pos] & 0xff;
	}

	@Override
	public final void close() {
		// just to let it be garbage-collected.
		data = null;
	}

	@Override
	final int getPosition() {
		// Reports the position relative to offset, the same base that setPos2 uses.
		return pos - offset;
	}
}
