/*
 * Reads one entry of an open ZipFile as a RoBinary. Each random read opens a new decompressing
 * stream for the entry and skips forward to the requested position, so the cost of byteAt and
 * copyRange grows with the offset. Equality compares the ZIP file and entry names, not the bytes.
 * close() does not close the ZipFile.
 */
package com.seltatec.io;

import com.tf.base.DebugLog;
import com.tf.base.measure.TimeMeasure;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipEntryRoBinary extends RoBinary {

	private ZipFile zipFile;
	private ZipEntry zipEntry;
	private static TimeMeasure readTimer = TimeMeasure.create("ZipRoBinary.get");
	
	public ZipEntryRoBinary(ZipFile zipFile, String entryPath)
	{
		this.zipFile = zipFile;
		// An unknown entryPath leaves zipEntry null, and the constructor does not check it.
		this.zipEntry = this.zipFile.getEntry(entryPath);
	}
	
	private static void skipBytes(InputStream in, int offset)
			throws IOException {
		if (offset > 0) {
			long skipped = 0;
			// skip may pass fewer bytes than requested, so it repeats until offset bytes are
			// behind; for example, offset 5000 might take skips of 4096 and then 904.
			while (skipped < offset) {
				long count = in.skip(offset - skipped);
				if (count > 0)
					skipped += count;
			}
		}
	}
	
	@Override
	public final byte[] copyRange(int offset, int length) {
		if(DebugLog.verbose)
			DebugLog.printTrace("copyToBytes("+offset+","+length+")");
		byte[] data = new byte[length];
    	BufferedInputStream in = null;
    	try {
			in = new BufferedInputStream(zipFile.getInputStream(zipEntry));
			skipBytes(in, offset);
			in.read(data, 0, length);
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			try {
				if(in != null)
					in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    	return data;
		
	}

	@Override
	public final InputStream openStream() {
		BufferedInputStream bis = null;
		try {
		if(DebugLog.isDebugEnabled())
			DebugLog.debug("ZipRoBinary.createInputStream() on " + zipEntry);
			bis = new BufferedInputStream(zipFile.getInputStream(zipEntry));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returns null when opening the entry throws IOException, after printing the stack trace.
		return bis;
	}

	@Override
	public final void close() {
		// do nothing
	}

	@Override
	public final byte byteAt(int index) {
		if(readTimer != null)
			readTimer.start();
		byte value = 0;
	
    	BufferedInputStream in = null;
    	try {
			in = new BufferedInputStream(zipFile.getInputStream(zipEntry));
			skipBytes(in, index);
			value = (byte) in.read();
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			try {
				if(in != null)
					in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(readTimer != null)
				readTimer.stop();
		}
		return value;
	}

	@Override
	public final byte[] copyToBytes2() {
		return readAll();
	}

	@Override
	public final int length() {
		// getSize() is -1 when the entry's size is unknown, and sizes above Integer.MAX_VALUE do
		// not fit the int cast.
		return (int) zipEntry.getSize();
	}
	
	/**
	 * Replaces the sampled comparison with the name-based equals, so no entry bytes are read.
	 */
	public final boolean equalsWeakly2(RoBinary other) {
		return this.equals(other);
	}
	
	public boolean equals(Object obj)
	{
		boolean result = (obj instanceof ZipEntryRoBinary)
				&& zipFile.getName().equals(((ZipEntryRoBinary) obj).zipFile.getName()) 
				&& zipEntry.getName().equals(((ZipEntryRoBinary) obj).zipEntry.getName());
	
		return result;
	}

}
