/*
 * Gives each thread its own read-only RandomAccessFile on one file, so threads reading sectors
 * never share a file pointer. Lookup and creation are synchronized. Handles are kept in a list and
 * are not removed here.
 */
package com.tf.fastole2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one read-only file handle (RandomAccessFile) for each thread
 * that reads the OLE data.
 */
final class RandomAccessPool {

	List handles = new ArrayList();
	private int bufferSize = 512; // default
	private File file;

	RandomAccessPool(File file) {
		this.file = file;
	}

	/**
	 * Method handleForThread returns the ThreadFileHandle instance for this
	 * thread, opening the file for it if necessary.
	 *
	 * @return a ThreadFileHandle instance
	 */
	public final synchronized ThreadFileHandle handleForThread() {
		// First, get the current Thread object
		final Thread currentThread = Thread.currentThread();

		ThreadFileHandle thfhandle = null;

		// check first if there aleady is a handle
		// corresponding to this thread
		boolean hadSeen = false;
		// Linear search starting from the newest handle; a thread gets the same handle on every
		// later call.
		for(int i = handles.size()-1; i >= 0; --i){
			ThreadFileHandle fh = (ThreadFileHandle) handles.get(i);
			if(fh.thread == currentThread) {
				thfhandle = fh;
				hadSeen = true;
				break;
			}
		}

		// create a new handle for this thread if we don't already have one
		if(hadSeen == false) {

			// Each new handle gets its own 512-byte buffer. A missing file becomes an unchecked
			// RuntimeException.
			byte[] buffer = new byte[ bufferSize ];
			try {
				RandomAccessFile randomAccess = new RandomAccessFile(file, "r");
				thfhandle = new ThreadFileHandle(currentThread, randomAccess);
				thfhandle.buffer = buffer;
				handles.add(thfhandle);

			} catch(FileNotFoundException fnfe) {
				throw new RuntimeException(fnfe);
			}
		}
		return thfhandle;
	}

}
