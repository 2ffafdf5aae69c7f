package com.seltatec.io;

import com.tf.io.Seekable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Exposes bytes [offset, offset+length) of a binary as a seekable stream; position is relative to
 * offset.
 */
public final class BinaryRangeInputStream extends InputStream implements Seekable {

	// whether the underlying stream supports mark; markSupported() itself always returns true
	private boolean supportsMark;
	
	private int markPosition = -1;
	
	private RoBinary binary;
	
	private int offset;
	private int length;

	private InputStream stream;
	private int position;

	public BinaryRangeInputStream(RoBinary binary, int offset, int length) throws IOException {
		if (binary == null)
			throw new RuntimeException("source binary can not be null");
		this.binary = binary;
		this.offset = offset;
		this.length = length;
		this.reopen();
	}

	private void reopen() throws IOException {
		InputStream brIn = binary.openStream();
		// The skip return value is not checked.
		brIn.skip(offset);
		position = 0;
				
		supportsMark = brIn.markSupported();
		// set current stream
		this.stream = brIn;
	}

	public int read() throws IOException {
		// bounded by length parameter ---> ByteArrayInputStream returns -1 if no byte available
		if (position >= length)
			return -1;

		int nextByte = stream.read();
		if (nextByte < 0)
			return nextByte;

		position++;
		return nextByte;
	}

	public int read(byte[] buff, int off, int len) throws IOException {
		int available = length - position; // amount of remaining bytes
		if (available <= 0)
			return -1;

		// Reads are clamped so they never cross the end of the range.
		len = (len > available) ? available : len;

		int read = stream.read(buff, off, len);
		if (read > 0)
			position += read;
		return read;
	}

	public int available() throws IOException {
		// if current position is no less than stream length, return 0
		if (position >= length)
			return 0;

		int streamAvailable = stream.available();
		int internalAvailable = length - position;

		int ret = (streamAvailable < internalAvailable)? streamAvailable : internalAvailable;
		return ret;
	}

	public void close() {
		// The underlying stream is dropped, not closed.
		stream = null;
	}

	public synchronized void mark(int readLimit) {
		if (supportsMark) {
			stream.mark(readLimit);
		}
		markPosition = position;
	}

	public boolean markSupported() {
		return true;
	}

	public synchronized void reset() throws IOException {
		if (supportsMark) {
			stream.reset();
			position = markPosition;
		} else {
			// Without native mark support, reset reopens and skips; markPosition -1 before any
			// mark would skip by -1.
			seek(markPosition);
		}
	}

	public long skip(long read) throws IOException {
		long ret = 0;
		if (read != 0) {
			// Position advances by the requested amount even if the stream skips less.
			position += read;
			ret = stream.skip(read);
		}
		return ret;
	}

	/**
	 * Returns the position relative to the start of the range.
	 */
	public long getPosition() {
		return position;
	}
	
	// seeking backwards reopens the binary and skips forward from the range start
	public void seek(long pos) throws IOException {
		if (pos < position) {
			stream.close(); 
			reopen();
			// After reopen, position is 0, so skipping pos lands exactly at pos.
			skip(pos);
		} else {
			skip((int) (pos - position));
		}
	}

	public int size() {
		return length;
	}
}
