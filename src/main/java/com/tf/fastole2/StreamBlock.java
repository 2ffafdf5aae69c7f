/*
 * Writes one stream's bytes, copied from its input stream, then zero padding up to the next sector
 * or mini-sector boundary.
 */
package com.tf.fastole2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** 
 * Represents a block of a stream. 
 */
final class StreamBlock extends PaddedBlock {

	/** The stream. */
	private OleStream entry;

	/**
	 * @param stream - the stream
	 */
	StreamBlock(final OleStream stream, final int pad) {
		super(pad);
		this.entry = stream;
	}

	/**
	 * @see com.tf.fastole2.Block#write(java.io.OutputStream)
	 */
	@Override
	public final void write(final OutputStream os) throws IOException {
		InputStream input = null;
		try {

			final byte datas[] = new byte[8192];
			input = entry.createInputStream();

			int read;
			// Copies in 8 KB pieces until read returns -1; it does not assume each read fills the
			// buffer.
			while ((read = input.read(datas)) >= 0){
				os.write(datas, 0, read);
			}

			writePadding(os, (byte)0);

		} catch(Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			// The input is closed even when copying fails; a close error is only printed, so it
			// does not hide the first one.
			if (input != null){
				try {
					input.close();
				} catch (IOException ignore) {
					ignore.printStackTrace();
				}
			}
		}

	}

	/**
	 * @see com.tf.fastole2.Block#print()
	 */
	@Override
	public final void print() {
		System.out.println("[StreamBlock] " + entry.getName() + ", size: " + entry.getSize() + ", padding: " + paddingBytes);
	}

}
