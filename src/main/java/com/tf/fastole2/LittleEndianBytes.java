/*
 * Static helpers that encode and decode little-endian integers in byte arrays, read a byte range
 * at a file offset, and stream 4-byte sector references. IO failures are rethrown as
 * RuntimeExceptions.
 */
package com.tf.fastole2;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public final class LittleEndianBytes {
	
	/**
	 * Seeks to offset and then does a single read, so fewer than length bytes may arrive. Returns
	 * the count read, or -1 at end of file.
	 */
	static int readAt(RandomAccessFile randomAccessFile, int offset,
			byte[] buffer, int index, int length) {
		int numberOfReadBytes = 0;
		try {
			long orig_offset = offset;
			randomAccessFile.seek(orig_offset);
			numberOfReadBytes = randomAccessFile.read(buffer, index, length);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return numberOfReadBytes;
	}

	static short readShort(byte[] buffer, int index) {
		return (short) readLittleEndian(buffer, index, 2);
	}

	static int readUnsignedShort(byte[] buffer, int index) {
		// Maps the sign-extended short back to 0..65535: bytes FF FF read as -1 and are returned
		// as 65535.
		int val = (short) readLittleEndian(buffer, index, 2);
		return val >= 0 ? val : 65536 + val;
	}

	static int readInt(byte[] buffer, int index) {
		return (buffer[index + 3] & 0xFF) << 24 | (buffer[index + 2] & 0xFF) << 16
				| (buffer[index + 1] & 0xFF) << 8 | (buffer[index] & 0xFF);
	}

	static long readLong(byte[] buffer, int start) {
		return readLittleEndian(buffer, start, 8);
	}

	static long readLittleEndian(byte[] buffer, int offset, int size) {
		long result = 0;
		// Walks from the highest byte down, shifting earlier bytes left: bytes 34 12 at offset
		// give 0x1234.
		for (int i = offset + size - 1; i >= offset; --i) {
			result = result << 8 | (buffer[i] & 0xFF);
		}
		return result;
	}

	static void writeShort(byte[] buffer, int index, short value) {
		writeLittleEndian(buffer, index, value, 2);
	}

	static void writeUnsignedShort(byte[] buffer, int index, int value) {
		writeLittleEndian(buffer, index, (long) value, 2);
	}

	static void writeInt(byte[] buffer, int index, int value) {
		writeLittleEndian(buffer, index, value, 4);
	}

	static void writeLong(byte[] buffer, int index, long value) {
		writeLittleEndian(buffer, index, value, 8);
	}

	private static void writeLittleEndian(byte[] buffer, int offset,
			long value, int size) {
		long val = value;
		// Emits the low byte first and then shifts right, so only the lowest size bytes of value
		// are stored.
		for (int i = offset, limit = offset + size; i < limit;) {
			buffer[i] = (byte) (val & 0xff);
			val >>= 8;
			++i;
		}
	}

	/**
	 * Writes the low byte first; -1 becomes FF FF FF FF.
	 */
	static void writeSectorRef(OutputStream outputStream, int sector) {
		try {
			outputStream.write(sector & 0xff);
			outputStream.write((sector >> 8) & 0xff);
			outputStream.write((sector >> 16) & 0xff);
			outputStream.write((sector >> 24) & 0xff);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
