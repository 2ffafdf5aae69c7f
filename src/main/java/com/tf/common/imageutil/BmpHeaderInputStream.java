/*
 * Presents bitmap data as a complete BMP file stream. At construction it buffers the source and
 * peeks at the first two bytes. If they hold the file-header signature, the buffered stream is
 * used unchanged. Otherwise the data is taken as a 40-byte info header plus pixels: a 14-byte file
 * header is computed from the info-header fields, and it is copied into memory together with all
 * remaining bytes and served from a byte array. All FilterInputStream reads go to whichever stream
 * replaced in.
 */
package com.tf.common.imageutil;

import com.tf.io.ByteUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BmpHeaderInputStream extends FilterInputStream {

	private BufferedInputStream buffered;

	public BmpHeaderInputStream(InputStream in) {
		super(in);
		
		try {
			// An IOException is printed and swallowed here, and in then keeps the original source.
			readHeader();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void readHeader() throws IOException {
		
		buffered = new BufferedInputStream(in, 8 * 1024);
		
		buffered.mark(54);
		
		if(readShort(buffered) != 0x4D42) {
			buffered.reset();
			
			// The info header is read for its fields and then re-read by the copy loop below, so
			// it follows the new file header unchanged.
			buffered.mark(40);
			
			// read info-header
			readInt(buffered); // header size
			
			final int width  = readInt(buffered);
			final int height = readInt(buffered);
			
			readShort(buffered); // planes
			final short depth  = readShort(buffered);
			
			readInt(buffered); // compression
			int imageSize = readInt(buffered);
			
			readInt(buffered); // x pixels per meter
			readInt(buffered); // y pixels per meter
			
			int colorsUsed = readInt(buffered);
			readInt(buffered); // colors important
			
			buffered.reset();
			
			// calculate color count
			if( 0 == colorsUsed ){
				// Below 16 bits per pixel the palette has 2^depth entries: depth 8 gives 256
				// entries, or 1024 palette bytes.
				if( depth < 16 )
					colorsUsed = 1 << depth;
				else
					colorsUsed = 0;
			}
			
			// rows are padded to 4 bytes
			if( 0 == imageSize ){
				// Width 10 at depth 24 gives (240+31)/32 = 8 words, or 32 bytes per row; with
				// height 5 the result is 160.
				imageSize = ((width * depth + 31) / 32) * 4 * height;
			}
			
			final int colorSize = 4 * colorsUsed;
			// 54 is 14 file-header bytes plus a 40-byte info header; with 256 colors the pixel
			// offset is 1078.
			final int fileSize = 54 + colorSize + imageSize;
			
			final int offBytes = 54 + colorSize;
			
			byte[] bmpFileHeader = new byte[14];
			
			ByteUtils.writeShort(bmpFileHeader, 0, (short) 0x4D42);
			ByteUtils.writeInt(bmpFileHeader,   2, fileSize);
			ByteUtils.writeShort(bmpFileHeader, 6, (short) 0);
			ByteUtils.writeShort(bmpFileHeader, 8, (short) 0);
			ByteUtils.writeInt(bmpFileHeader,   10, offBytes);
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			
			baos.write(bmpFileHeader);
			
			byte[] buf = new byte[1024];
			int readCount = 0;
			
			while( (readCount = buffered.read(buf)) != -1) {
				baos.write(buf, 0, readCount);
			}
			
			byte[] source = baos.toByteArray();
			in = new ByteArrayInputStream(source);
		} else {
			// These bytes are discarded by the reset, so the stream again starts at its first
			// byte.
			readShort(buffered);
			readShort(buffered);
			
			buffered.reset();
			in = buffered;
		}
	}

	@Override
	public final void close() throws IOException {
		buffered.close();
		in.close();
	}

	private static short readShort(InputStream in) throws IOException {

		int char1 = in.read();
		int char2 = in.read();

		if ((char1 | char2) < 0) {
			throw new EOFException();
		}

		// Little-endian: the first byte read is the low byte.
		return (short) ((char1 << 0) + (char2 << 8));
	}

	private static int readInt(InputStream in) throws IOException {

		int char1 = in.read();
		int char2 = in.read();
		int char3 = in.read();
		int char4 = in.read();

		if ((char1 | char2 | char3 | char4) < 0) {
			throw new EOFException();
		}

		return (char1 << 0) + (char2 << 8) + (char3 << 16) + (char4 << 24);
	}
}
