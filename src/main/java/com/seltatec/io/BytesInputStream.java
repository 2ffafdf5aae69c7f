/*
 * Seekable, markable stream that reads a byte array in place. position is a plain index into that
 * array, and read, skip, seek and reset all move it.
 */
package com.seltatec.io;

import com.tf.io.Seekable;

import java.io.InputStream;

public final class BytesInputStream extends InputStream implements Seekable {

	private int position = 0;

	private byte[] data;

	public BytesInputStream(byte[] data) {
		this.data = data;
	}

	public synchronized int read() {
		// bounded by length parameter ---> ByteArrayInputStream returns -1 if no
		// byte available
		if (position >= data.length)
			return -1;
		// Masks to 0–255, so a stored -1 comes back as 255 and cannot be mistaken for end of
		// stream.
		return data[position++] & 0xFF; // get unsigned byte
	}

	public synchronized int read(byte[] buff, int offset, int length) {
		int available = data.length - position; // amount of remaining bytes
		if (available <= 0)
			return -1;

		// Copies at most what remains: with 3 bytes left, a request for 10 returns 3, and the next
		// call returns -1.
		int toRead = (available < length) ? available : length;
		
		System.arraycopy(data, position, buff, offset, toRead);
		position += toRead;
		return toRead;
	}

	public synchronized long skip(long read) {
		position += read;
		return read;
	}

	public long getPosition() {
		return position;
	}

	public void seek(long pos) {
		this.position = (int) pos;
	}

	public int size() {
		return data.length;
	}
	
	public int available() { 
		return data.length - position;
	}

    private long markPosition = -1;

    public boolean markSupported() {
        return true;
    }

    public void mark(int readLimit) {
        markPosition = position;
    }

    public synchronized void reset() {
        // Without a prior mark(), reset leaves the position unchanged.
        if (markPosition >= 0) {
            position = (int) markPosition;
        }
    }
}
