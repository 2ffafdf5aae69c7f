/*
 * RoBinary backed by an in-memory byte array, with every read indexing the array directly. close()
 * only drops the array reference, after which the reading methods can no longer be used.
 */
package com.seltatec.io;

import java.io.InputStream;

public class ByteArrayRoBinary extends RoBinary {
	public byte[] source = null;
	public ByteArrayRoBinary(byte[] src)
	{
	    if(src == null)
	        throw new RuntimeException("source can not be null");
		source = src;
	}

	@Override
	public final InputStream openStream() {
		return new BytesInputStream(source);
	}

	@Override
	public final void close() {
		source = null;
	}

	@Override
	public final int length() {
		return source.length;
	}

	@Override
	public final byte[] copyRange(int pos, int len) {
		byte[] tmp = new byte[len];
		System.arraycopy(source, pos, tmp, 0, len);
		return tmp;
	}

	@Override
	public final byte byteAt(int index) {
		return source[index];
	}

	/**
	 * Returns the backing array itself, not a copy, so writing into the result changes this
	 * binary's contents.
	 */
	@Override
	public final byte[] copyToBytes2() {
		return source;
	}

	@Override
	public final boolean isFileBacked() {
		return false;
	}

}
