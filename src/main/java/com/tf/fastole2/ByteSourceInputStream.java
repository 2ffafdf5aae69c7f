package com.tf.fastole2;

import java.io.InputStream;

/**
 * Provides the {@link InputStream} interface to a byte source.
 */

public final class ByteSourceInputStream extends InputStream implements com.tf.io.Seekable {
    /** Holds the data source. */
    private SectorInputStream source;

    /** Holds the current position. */
    private int position;

    /**
	 * mark position
	 */
	private long markPosition = -1;

    /**
     * Creates a new instance of this class.
     *
     * @param source The byte source to deliver objects conforming to {@link
     * InputStream}.
     */
    public ByteSourceInputStream(final SectorInputStream source) {
        super();
        this.source = source;
        position = 0;
    }

    /**
     * Reads and returns a byte.
     *
     * @return The byte read or -1 in the case of EOF.
     */
    @Override
	public final int read() {
        // Uses the source's shared one-byte buffer, so concurrent single-byte reads on one source
        // are not isolated.
        final SectorInputStream source = this.source;
        SectorInputStream.readCount++;
        final byte[] temp = source.singleByte;
        temp[0] = 0;
        final int result = source.internalReadBytes(position, temp, 0, 1);
        // Masking with 0xff keeps a 0xFF byte from being returned as -1 (EOF).
        final int ret = (result == -1) ? -1 : (temp[0] & 0xff);
        if (ret != -1)
            position++;
        return ret;
    }

    /**
     * @see InputStream#read(byte[], int, int)
     */
    @Override
	public final int read(final byte[] b, final int off, final int len) {
        // Reads are positional against the source, so several streams over one source keep
        // independent positions.
        final int result = source.readBytes(position, b, off, len);
        if (result != -1)
            position += result;
        return result;
    }

    /**
     * @see InputStream#skip(long)
     */
    @Override
	public final long skip(final long n) {
	    // Only moves the position without bounds checking; skipping past the end makes available()
	    // negative.
	    position += n;
        return n;
    }

    /**
     * Return the number of bytes we believe that we can read without blocking.
     *
     * @return the number of bytes.
     */
    @Override
	public final int available() {
        return source.size - position;
    }

    /**
     * Closes this stream.
     */
    @Override
	public final void close() {
        // Does not release the source itself; only the shared closed-stream bookkeeping is
        // updated.
        SectorInputStream.onStreamClosed();
    }

	/**
	 * Markable? true.
	 */
	@Override
	public final boolean markSupported(){
		return true;
	}

	/**
	 * parameter options are ignored.
	 * save current position.
	 */
	@Override
	public final void mark(int readlimit){
		// readlimit is ignored because any position can be revisited; markPosition stays -1 until
		// mark is first called.
		markPosition = position;
	}

	/**
	 * return to the saved mark position.
	 */
	@Override
	public final synchronized void reset(){
		// Without a prior mark, reset leaves the position unchanged instead of throwing.
		if (markPosition >= 0){
			position = (int) markPosition;
		}
	}

	@Override
	public final long getPosition() {
		return position;
	}

	@Override
	public final void seek(long pos) {
		// Positions are ints, so a seek beyond Integer.MAX_VALUE wraps.
		this.position = (int) pos;
	}

	@Override
	public final int size() {
		return source.size;
	}
}
