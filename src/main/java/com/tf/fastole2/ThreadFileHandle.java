/*
 * Ties one thread to its own open file, read buffer and buffer bookkeeping; RandomAccessPool
 * creates it and looks it up by thread identity.
 */
package com.tf.fastole2;

import java.io.RandomAccessFile;

/** 
 * Represents a Thread-dedicated {@link RandomAccessFile} handler.
 */
final class ThreadFileHandle {

	/** The thread. */
	Thread thread;

	/** The random access file. */
	RandomAccessFile file;

	/** The buffer. */
	byte[] buffer;

	/** The buffer position. */
	int bufferPosition = -1;

	/** The buffer limit. */
	int bufferLimit = -1;

	/** The buffer count. */
	int bufferCount = 0;

	/** The binary. */
	SectorInputStream binary;

	/**
	 * @param thread - the thread
	 * @param file - the file handle
	 */
	public ThreadFileHandle(final Thread thread, final RandomAccessFile file) {
		this.thread = thread;
		this.file = file;
	}

}
