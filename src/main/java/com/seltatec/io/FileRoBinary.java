/*
 * Reads a file as a RoBinary. Random-access reads (copyRange, byteAt) share one RandomAccessFile
 * that is opened lazily on first use, while openStream() builds a new independent stream on each
 * call. close() releases the RandomAccessFile, and a later random read reopens it. Length is
 * queried from the file on each call, so it follows the file's current size, cast to int.
 */
package com.seltatec.io;

import com.tf.base.DebugLog;
import com.tf.io.FileSeekableInputStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class FileRoBinary extends RoBinary {

	public File srcFile = null;
	
	private RandomAccessFile raf = null;
	
	public FileRoBinary(File file)
	{
		if(DebugLog.isDebugEnabled())
			DebugLog.debug("FileRoBinary created for " + file);
		srcFile = file;
		// Stores the absolute path in the package-visible RoBinary.path field, which marks this
		// binary as backed by a local file.
		this.path = srcFile.getAbsolutePath();
	}
	
	// opens the source file for random read access
	private void detectMemoryMode()
	{
		try {
			// The file is opened read-only, and a missing file surfaces as a RuntimeException
			// wrapping FileNotFoundException.
			raf = new RandomAccessFile(srcFile, "r");
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public final byte[] copyRange(int offset, int length) {
		if(DebugLog.verbose)
			DebugLog.printTrace("copyToBytes("+offset+","+length+")");
		if(this.raf == null)
			detectMemoryMode();
		byte[] data = new byte[length];
		try {
			raf.seek(offset);
			raf.read(data, 0, length);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return data;
	}

	@Override
	public final InputStream openStream() {
		if(DebugLog.isDebugEnabled())
			DebugLog.debug("FileRoBinary.createInputStream() on " + srcFile);
		return new FileSeekableInputStream(srcFile);
	}

	@Override
	public final void close() {
		if(raf != null)
		{
			try {
				raf.close();
				raf = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final byte byteAt(int index) {
		if(raf == null)
			detectMemoryMode();
		int b = 0;
		try {
			if(DebugLog.verbose)
				DebugLog.printTrace("calling RandomAccessFile.seek("+index+")");
			raf.seek(index);
			b = raf.read();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		// At end of file read() gives -1, which the cast returns as (byte) -1.
		return (byte) b;
	}

	@Override
	public final byte[] copyToBytes2() {
		if(DebugLog.verbose)
			DebugLog.printTrace("calling copyToBytes()");
		return readAll();
	}

	@Override
	public final int length() {
		return (int) srcFile.length();
	}

}
