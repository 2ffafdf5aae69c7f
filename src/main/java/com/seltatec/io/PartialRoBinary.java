/*
 * Exposes a window of length bytes that starts at offset inside another RoBinary, shifting each
 * index by the offset. Before each read it checks whether the source is a BinaryProvider that
 * reports isReady(). If so, it replaces the source with the provider's region and resets offset to
 * 0, so later reads go straight to that region. close() only drops the source reference.
 */
package com.seltatec.io;

import com.tf.base.DebugLog;

import java.io.IOException;
import java.io.InputStream;

public class PartialRoBinary extends RoBinary {
	private RoBinary source;
	private int offset;
	private int length;

	public PartialRoBinary(RoBinary src, int start, int length)
	{
		this.source = src;
		this.offset = start;
		this.length = length;
		if(this.source == null)
			throw new RuntimeException("PartialRoBinary's source can not be null");
	}

	@Override
	public final byte[] copyRange(int pos, int len) {
		byte[] data = null;
		if(DebugLog.verbose)
			DebugLog.printTrace("calling copyToBytes("+pos+","+len+")");
		RoBinary d = this.detectMemoryMode();
		int srcLen = d.length();
		pos = pos + offset;
		// Returns null instead of throwing when the shifted range runs past the source end. For
		// example, offset 100, pos 10 and len 50 need a source of at least 160 bytes. Exceptions
		// from the source copy are printed and also yield null.
		if(srcLen >= pos && srcLen >= pos + len)
		{
			try {
				data = d.copyRange(pos, len);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	@Override
	public final InputStream openStream() {
		RoBinary src = this.detectMemoryMode();
		try {
			return new BinaryRangeInputStream(src, offset, length);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public final byte byteAt(int index) {
		// Unlike copyRange, byteAt checks the index against the window length and throws when it
		// falls outside.
		if(index < 0 || index >= this.length)
			throw new IndexOutOfBoundsException("invalid index: "+index);
		return detectMemoryMode().byteAt(offset+index);
	}

	@Override
	public final void close() {
		source = null;
	}

	@Override
	public final byte[] copyToBytes2() {
		return detectMemoryMode().copyRange(offset, length);
	}

	@Override
	public final int length() {
		return this.length;
	}

	// switches to the provider's region once it is ready
	private RoBinary detectMemoryMode()
	{
		if(this.source instanceof BinaryProvider)
		{
			BinaryProvider master = (BinaryProvider) this.source;
			if(master.isReady())
			{
				this.source = master.getRegion(offset, length);
				offset = 0;
			}
		}
		return this.source;
	}

	@Override
	public final boolean isFileBacked() {
		return this.source.isFileBacked();
	}

	public String toString() {
		return "PartialRobinary>" + String.format("%d:%d", offset, length) + this.source;
	}
}
