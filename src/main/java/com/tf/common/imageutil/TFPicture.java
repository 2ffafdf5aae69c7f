/*
 * Wraps an image's raw bytes with a numeric format code and reports the pixel width and height,
 * parsed lazily from header bytes the first time either getter runs. The format code comes from
 * ImageFormatDetector unless the caller supplies one. readDimensions branches on it: it handles a
 * bitmap without a file header and headerless PICT specially, and otherwise probes the bytes for
 * PNG, GIF, BMP, JPEG, TIFF, WMF, EMF and PICT in that order. The parsed size is cached in two
 * short fields, and toString reads it as well. Equality and hashing depend on the binary alone.
 */
package com.tf.common.imageutil;

import com.tf.base.DebugLog;
import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.awt.AwtToolkit;
import com.tf.common.imageutil.util.ImageFormatDetector;
import com.tf.common.imageutil.util.ImageHeaderParser;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.RoBinary;

import java.awt.Dimension;
import java.io.EOFException;
import java.io.IOException;
import java.io.Serializable;

public final class TFPicture implements Serializable {

	/** the serial version uid. */
	private static final long serialVersionUID = 7564054948688202002L;

	/**
	 * -1 means not yet parsed, and readDimensions parses only while width is negative. Sizes are
	 * stored as short, so a width of 40000 becomes -25536 and the header is parsed again on every
	 * call.
	 */
	private short width = -1;
	private short height = -1;

	public RoBinary binary;
	/**
	 * Format code as named in toString, for example 0 GIF, 3 BMP, 6 bitmap without file header, 10
	 * PICT without header.
	 */
	public int type;
	public boolean newImage;
	public boolean chartImage;
	public int chartSlideID;

	public boolean decodeFailed = false;
	
	public TFPicture(RoBinary binary) {
		this.binary = binary;
 		type = ImageFormatDetector.detectFormat(binary);
	}
	
	public TFPicture(RoBinary binary, int type) {
		this.binary = binary;
		this.type = type;
		
		// WMF(2) and EMF(7) are detected again from the data
		if(this.type == 2 || this.type == 7) {
			int detType = ImageFormatDetector.detectFormat(binary); 
			// A result of -1 keeps the caller's type instead.
			if(detType != -1) {
				this.type = detType;
			}
		}
		
	}

	public final int getWidth() {
		readDimensions();
		return width;
	}

	public final int getHeight() {
		readDimensions();
		return height;
	}

    private void readDimensions() {
		if(width < 0) {
			Dimension size;

			try {
				switch(type) {
					case 6: {
						// BMP_CORE: bitmap info header without a file header
						int hdr0 = binary.byteAt(0) & 0xff;
						int hdr1 = binary.byteAt(1) & 0xff;
						int hdr2 = binary.byteAt(2) & 0xff;
						int hdr3 = binary.byteAt(3) & 0xff;
						if((hdr0 | hdr1 | hdr2 | hdr3) < 0) {
							size = new Dimension(8, 8);
							break;
						}
						// Every offset here is 14 smaller than in the BMP branch below, because no
						// file header precedes the info header.
						int imageWidth;
						int imageHeight;
						// a 12-byte header stores 16-bit dimensions
						if(((hdr0 << 0) + ((hdr1 << 8) + ((hdr2 << 16) + (hdr3 << 24))) & ~0) == 12) {
							// Header-size bytes 0C 00 00 00 give 12; width then comes from bytes
							// 4-5 and height from bytes 6-7, little-endian and masked to 0..65535.
							int w0 = binary.byteAt(4) & 0xff;
							int w1 = binary.byteAt(5) & 0xff;
							int h0 = binary.byteAt(6) & 0xff;
							imageHeight = 0xffff & ((binary.byteAt(7) & 0xff) << 8) + (h0 << 0);
							imageWidth = (w0 << 0) + (w1 << 8) & 0xffff;
						} else {
							// Otherwise width and height are 32-bit little-endian values at bytes
							// 4-7 and 8-11.
							imageWidth = ((binary.byteAt(4) & 0xff) << 0) + (((binary.byteAt(5) & 0xff) << 8)
									+ (((binary.byteAt(6) & 0xff) << 16) + ((binary.byteAt(7) & 0xff) << 24))) & ~0;
							int h0 = binary.byteAt(8) & 0xff;
							int h1 = binary.byteAt(9) & 0xff;
							int h2 = binary.byteAt(10) & 0xff;
							imageHeight = ((binary.byteAt(11) & 0xff) << 24) + (h2 << 16) + (h1 << 8) + (h0 << 0) & ~0;
						}
						size = new Dimension(imageWidth, imageHeight);
						break;
					}
					case 10: {
						// PICT without header: put an empty 512-byte header in front
						byte[] padded = new byte[binary.length() + 512];
						if(DebugLog.isDebugEnabled()) {
							DebugLog.debug("new byte[] " + padded.length);
						}
						System.arraycopy(binary.readAll(), 0, padded, 512, binary.length());
						size = ImageHeaderParser.readPictSize(RoBinary.wrap(padded));
						break;
					}
					default: {
						// The probes run in order and the first match wins.
						if(ImageHeaderParser.isPng(binary)) {
							// IHDR chunk: length, type, width, height (big-endian)
							int len0 = binary.byteAt(8) & 0xff;
							int len1 = binary.byteAt(9) & 0xff;
							int len2 = binary.byteAt(10) & 0xff;
							int len3 = binary.byteAt(11) & 0xff;
							if((len0 | len1 | len2 | len3) < 0) {
								throw new EOFException();
							}
							// Big-endian length field: bytes 00 00 00 0D give 13, the only
							// accepted IHDR length.
							if((len0 << 24) + (len1 << 16) + (len2 << 8) + (len3 << 0) != 13) {
								throw new IOException("Bad length for IHDR chunk!");
							}
							int chunk0 = binary.byteAt(12) & 0xff;
							int chunk1 = binary.byteAt(13) & 0xff;
							int chunk2 = binary.byteAt(14) & 0xff;
							int chunk3 = binary.byteAt(15) & 0xff;
							if((chunk0 | chunk1 | chunk2 | chunk3) < 0) {
								throw new EOFException();
							}
							// The chunk type must equal the code's IHDR value, or parsing fails.
							if((chunk0 << 24) + (chunk1 << 16) + (chunk2 << 8) + (chunk3 << 0) != 1229472850) {
								throw new IOException("Bad type for IHDR chunk!");
							}
							int w0 = binary.byteAt(16) & 0xff;
							int w1 = binary.byteAt(17) & 0xff;
							int w2 = binary.byteAt(18) & 0xff;
							int w3 = binary.byteAt(19) & 0xff;
							if((w0 | w1 | w2 | w3) < 0) {
								throw new EOFException();
							}
							// Big-endian: width bytes 00 00 01 00 give 256; height is built the
							// same way from bytes 20-23.
							int pngWidth = (w3 << 0) + ((w0 << 24) + (w1 << 16) + (w2 << 8));
							int h0 = binary.byteAt(20) & 0xff;
							int h1 = binary.byteAt(21) & 0xff;
							int h2 = binary.byteAt(22) & 0xff;
							int h3 = binary.byteAt(23) & 0xff;
							if((h0 | h1 | h2 | h3) < 0) {
								throw new EOFException();
							}
							size = new Dimension(pngWidth, (h3 << 0) + ((h0 << 24) + (h1 << 16) + (h2 << 8)));
							break;
						}
						if(ImageHeaderParser.isGif(binary)) {
							int w0 = binary.byteAt(6) & 0xff;
							int w1 = binary.byteAt(7) & 0xff;
							if((w0 | w1) < 0) {
								throw new EOFException();
							}
							// Width and height are little-endian 16-bit values at bytes 6-7 and
							// 8-9: bytes 2C 01 give 300.
							int gifWidth = 0xffff & (w0 << 0) + (w1 << 8);
							int h0 = binary.byteAt(8) & 0xff;
							int h1 = binary.byteAt(9) & 0xff;
							if((h0 | h1) < 0) {
								throw new EOFException();
							}
							size = new Dimension(gifWidth, 0xffff & (h0 << 0) + (h1 << 8));
							break;
						}
						if(ImageHeaderParser.isBmp(binary)) {
							// Bytes 2-5 and 10-13 are only checked here; the size comes from the
							// info header, whose length is at bytes 14-17.
							if((binary.byteAt(2) & 0xff | binary.byteAt(3) & 0xff | binary.byteAt(4) & 0xff | binary.byteAt(5) & 0xff)
									< 0) {
								throw new EOFException();
							}
							if((binary.byteAt(10) & 0xff | binary.byteAt(11) & 0xff | binary.byteAt(12) & 0xff
									| binary.byteAt(13) & 0xff) < 0) {
								throw new EOFException();
							}
							int hdr0 = binary.byteAt(14) & 0xff;
							int hdr1 = binary.byteAt(15) & 0xff;
							int hdr2 = binary.byteAt(16) & 0xff;
							int hdr3 = binary.byteAt(17) & 0xff;
							if((hdr0 | hdr1 | hdr2 | hdr3) < 0) {
								throw new EOFException();
							}
							int bmpWidth;
							int bmpHeight;
							// a 12-byte info header stores 16-bit dimensions
							if(((hdr0 << 0) + ((hdr1 << 8) + ((hdr2 << 16) + (hdr3 << 24))) & 0xffffffffL) == 12L) {
								int w0 = binary.byteAt(18) & 0xff;
								int w1 = binary.byteAt(19) & 0xff;
								if((w0 | w1) < 0) {
									throw new EOFException();
								}
								// The short cast sign-extends, so bytes FF FF give -1.
								short coreWidth = (short) ((w0 << 0) + (w1 << 8));
								int h0 = binary.byteAt(20) & 0xff;
								int h1 = binary.byteAt(21) & 0xff;
								if((h0 | h1) < 0) {
									throw new EOFException();
								}
								bmpHeight = (short) ((h0 << 0) + (h1 << 8));
								bmpWidth = coreWidth;
							} else {
								// A 32-bit little-endian width is read at bytes 18-21 and height
								// at bytes 22-25.
								int w0 = binary.byteAt(18) & 0xff;
								int w1 = binary.byteAt(19) & 0xff;
								int w2 = binary.byteAt(20) & 0xff;
								int w3 = binary.byteAt(21) & 0xff;
								if((w0 | w1 | w2 | w3) < 0) {
									throw new EOFException();
								}
								bmpWidth = (w0 << 0) + ((w1 << 8) + ((w2 << 16) + (w3 << 24)));
								int h0 = binary.byteAt(22) & 0xff;
								int h1 = binary.byteAt(23) & 0xff;
								int h2 = binary.byteAt(24) & 0xff;
								int h3 = binary.byteAt(25) & 0xff;
								if((h0 | h1 | h2 | h3) < 0) {
									throw new EOFException();
								}
								bmpHeight = (h1 << 8) + ((h3 << 24) + (h2 << 16)) + (h0 << 0);
							}
							size = new Dimension(bmpWidth, bmpHeight);
							break;
						}
						if(ImageHeaderParser.isJpeg(binary)) {
							size = ImageHeaderParser.readJpegSize(binary);
							break;
						}
						if(ImageHeaderParser.isTiff(binary)) {
							size = ImageHeaderParser.readTiffSize(binary);
							break;
						}
						if(ImageHeaderParser.isWmf(binary)) {
							// bounding box followed by the units per inch
							short left = ImageHeaderParser.toShort(binary.byteAt(6), binary.byteAt(7));
							short top = ImageHeaderParser.toShort(binary.byteAt(8), binary.byteAt(9));
							int wmfWidth = ImageHeaderParser.toShort(binary.byteAt(10), binary.byteAt(11)) - left;
							// A non-positive difference is negated, so 0 stays 0 and -300 becomes
							// 300.
							if(wmfWidth <= 0) {
								wmfWidth *= -1;
							}
							int wmfHeight = ImageHeaderParser.toShort(binary.byteAt(12), binary.byteAt(13)) - top;
							if(wmfHeight <= 0) {
								wmfHeight *= -1;
							}
							short unitsPerInch = ImageHeaderParser.toShort(binary.byteAt(14), binary.byteAt(15));
							// With no units-per-inch value, the logical extents are used directly.
							if(unitsPerInch == 0) {
								size = new Dimension(wmfWidth, wmfHeight);
								break;
							}
							// Logical units become inches and are multiplied by
							// AwtToolkit.getValue(): 2880 units at 1440 per inch with a value of
							// 96 give 192.
							int dpi = AwtToolkit.getValue();
							size = new Dimension((int) ((double) wmfWidth / unitsPerInch * dpi), (int) (dpi * ((double) wmfHeight / unitsPerInch)));
							break;
						}
						if(ImageHeaderParser.isEmf(binary)) {
							int left = ImageHeaderParser.toInt(binary.byteAt(8), binary.byteAt(9), binary.byteAt(10), binary.byteAt(11));
							int top = ImageHeaderParser.toInt(binary.byteAt(12), binary.byteAt(13), binary.byteAt(14), binary.byteAt(15));
							// Width and height are the values at bytes 16-19 and 20-23 minus left
							// and top, with no sign correction, so they can be negative.
							int emfWidth = ImageHeaderParser.toInt(binary.byteAt(16), binary.byteAt(17), binary.byteAt(18), binary.byteAt(19)) - left;
							int emfHeight = ImageHeaderParser.toInt(binary.byteAt(20), binary.byteAt(21), binary.byteAt(22), binary.byteAt(23)) - top;
							size = new Dimension(emfWidth, emfHeight);
							break;
						}
						// Data matching no probe fails with an IOException, and the size stays
						// unparsed.
						if(!ImageHeaderParser.isPict(binary)) {
							throw new IOException("Not supported image header!");
						}
						size = ImageHeaderParser.readPictSize(binary);
						break;
					}
				}
				
				// Only the helper parsers can return null, because every inline branch builds a
				// Dimension; a null result caches a 100 by 100 fallback.
				if(size == null) {
					width = 100;
					height = 100;
				} else {
					// The short cast keeps the low 16 bits of each dimension.
					width = (short) size.getWidth();
					height = (short) size.getHeight();
				}
			} catch(IOException e) {
			    TFLog.debug(Category.COMMON, "init size failed.", e);
			}
		}
	}

	/**
	 * Closes only file-backed binaries; the binary field stays assigned either way.
	 */
	public final void releaseBinary() {
		if(binary instanceof FileRoBinary) {
			binary.close();
		}
	}

	/**
	 * Calls the getters, so printing can trigger header parsing.
	 */
	@Override
    public final String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("TFPicture[");

		String typeName = "";

		switch(type) {
			case 0:       typeName = "GIF(0)";                break;
			case 1:       typeName = "JPEG(1)";               break;
			case 2:       typeName = "WMF(2)";                break;
			case 3:       typeName = "BMP(3)";                break;
			case 4:       typeName = "PNG(4)";                break;
			case 5:       typeName = "WMF_CLIPBOARD(5)";      break;
			case 6:       typeName = "BMP_CORE(6)";           break;
			case 7:       typeName = "EMF(7)"; 	            break;
			case 8:       typeName = "PICT(8)";               break;
			case 9:       typeName = "TIFF(9)";               break;
			case 10:      typeName = "PICT W/O Header(10)";   break;
			case 11:      typeName = "WMZ(11)";               break;
			case 12:      typeName = "EMZ(12)";               break;
			case -1:      typeName = "Unknown(-1)";           break;
			default:                             typeName = "Undefined : " + type;
		}

		sb.append(typeName);
		sb.append(":");
		sb.append('(');
		sb.append(getWidth());
		sb.append('X');
		sb.append(getHeight());
		sb.append(")]");
		return sb.toString();
	}

	/**
	 * Equality follows the binaries alone; type, size and flags are ignored.
	 */
	@Override
    public final boolean equals(Object obj) {
		if(this == obj) {
			return true;
		}

		if(obj == null || getClass() != obj.getClass()) {
			return false;
		}

		TFPicture that = (TFPicture) obj;
		return binary.equals(that.binary);
	}

	/**
	 * Hashes the binary alone, in line with equals.
	 */
	@Override
    public final int hashCode() {
		return binary.hashCode();
	}
}
