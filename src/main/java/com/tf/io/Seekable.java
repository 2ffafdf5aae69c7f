package com.tf.io;

import java.io.IOException;

/**
 * an interface for RandomAccessFile.
 * You can easily adapt a RandomAccessFile to Seekable.
 * 
 */
public interface Seekable {
	/**
	 * Seekable source with a current position and a total size in bytes.
	 */
	public abstract long getPosition();

	// REVIEW seek(0) (from beginning)?
	public abstract void seek(long pos) throws IOException;
	
	/**
	 * The size is an int, so sources over 2 GB can't report their size.
	 */
	public abstract int size();
}
