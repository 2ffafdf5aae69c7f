/*
 * Reads a file sequentially while counting the bytes consumed, so the stream can report its
 * position and seek within the file. Seeking forward skips ahead on the open stream; seeking
 * backward reopens the file and skips from its start. Mark and reset reuse seek.
 */
package com.tf.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class FileSeekableInputStream extends InputStream
        implements Seekable {
    private File file = null;
    private InputStream in = null;
    private long offset = 0l;

    /**
     * mark offset
     */
    private long markOffset = -1;

    /**
     * A missing file surfaces as an unchecked RuntimeException from the constructor.
     */
    public FileSeekableInputStream(final File file) {
        super();
        this.file = file;
        try {
            this.in = openFile(file);
        } catch (final FileNotFoundException e) {
            // REVIEW better exception?
            throw new RuntimeException(e);
        }
    }

    // - InputStream -

    /**
     * @see InputStream#read()
     */
    @Override
    public final int read() throws IOException {
        int read = in.read();
        // Only successful reads advance the offset; end of file (-1) leaves it unchanged.
        if (read >= 0) {
            offset++;
        }
        return read;
    }

    /**
     * @see java.io.InputStream#read(byte[], int, int)
     */
    @Override
    public final int read(final byte[] b, final int off, final int len)
            throws IOException {
        final int read = in.read(b, off, len);
        if (read >= 0) {
            offset += read;
        }
        return read;
    }

    // - Seekable -

    /** {@inheritDoc}. */
    @Override
    public final long getPosition() {
        return offset;
    }

    /** {@inheritDoc}. */
    @Override
    public final void seek(final long pos) throws IOException {
        // A FileInputStream cannot move backwards, so a target before the current offset closes
        // the stream, reopens the file and skips pos bytes from the start; for example at offset
        // 100, seek(40) reopens and skips 40.
        if (pos < this.offset) {
            in.close();
            in = openFile(file);
            in.skip(pos);
        } else {
            final int skip = (int) (pos - this.offset);
            in.skip(skip);
        }
        this.offset = pos;
    }

    @Override
    public final int size() {
        return (int) file.length();
    }

    private static InputStream openFile(final File file)
            throws FileNotFoundException {
        return new FileInputStream(file);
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
	 * save current offset.
	 */
	@Override
	public final void mark(int readlimit){
		markOffset = offset;
	}

	/**
	 * return to the saved mark offset.
	 */
	@Override
	public final synchronized void reset() throws IOException{
		// A reset before any mark does nothing, since markOffset starts at -1.
		if (markOffset >= 0){
			seek(markOffset);
		}
	}

    /**
     * Return the number of bytes we believe that we can read without blocking.
     * 
     * @return the number of bytes.
     */
    @Override
    public final int available() {
        // Derived from the file length minus the bytes consumed, e.g. a 500-byte file read to
        // offset 120 reports 380.
        return (int)(size() - offset);
    }

    /**
     * Closes this stream.
     */
    @Override
    public final void close() throws IOException {
        if (in != null)
            in.close();
    }
}
