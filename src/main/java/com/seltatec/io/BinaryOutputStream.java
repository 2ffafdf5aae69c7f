/*
 * Forwards every written byte to the wrapped stream and, on close, exposes the output as a
 * RoBinary in result. For a ByteArrayOutputStream it uses the collected bytes, otherwise the file
 * given at construction, so result stays null until close.
 */
package com.seltatec.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public final class BinaryOutputStream extends OutputStream {
	private OutputStream out = null;
	private File file = null;
	
	public RoBinary result = null;
	
	BinaryOutputStream(OutputStream out, File file) {
		this.out = out;
		this.file = file;
	}
	
	public void write(int b) throws IOException {
		out.write(b);
	}
	
	public void write(byte[] data, int offset, int length) throws IOException {
		out.write(data, offset, length);
	}
	
	public void close() throws IOException {
		out.close();
		
		if (out instanceof ByteArrayOutputStream) {
			ByteArrayOutputStream baos = (ByteArrayOutputStream) out;
			result = RoBinary.wrap(baos.toByteArray());
		} else {
			result = RoBinary.fromFile(file);
		}
	}

}
