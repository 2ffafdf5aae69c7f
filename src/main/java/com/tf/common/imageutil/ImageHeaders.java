/*
 * Static helpers that recognise image formats from the leading bytes of a RoBinary and read pixel
 * sizes out of JPEG, PICT and TIFF headers. Each is* check first makes sure the buffer is long
 * enough, then compares bytes at fixed offsets. The dimension readers walk JPEG markers, fixed
 * PICT offsets or TIFF directory entries. No state is kept, and bytes are masked with 0xff
 * wherever a value above 127 matters, because Java bytes are signed.
 */
package com.tf.common.imageutil;

import com.tf.base.TFLog;
import com.seltatec.io.RoBinary;

import java.awt.Dimension;
import java.io.EOFException;

public final class ImageHeaders {

	/**
	 * Needs at least 10 bytes even though only the FF D8 start-of-image marker at offsets 0 and 1
	 * is compared, so shorter buffers are rejected.
	 */
	public static boolean isJpeg(RoBinary bin) {
		// FFD8
		return bin.length() >= 10 && (bin.byteAt(0) & 0xff) == 0xff
				&& (bin.byteAt(1) & 0xff) == 0xd8;
	}

	public static boolean isGif(RoBinary bin) {
		// 47 49 46
		if (bin.length() >= 3 && (bin.byteAt(0) & 0xff) == 0x47 && (bin.byteAt(1) & 0xff) == 0x49
				&& (bin.byteAt(2) & 0xff) == 0x46) {
			return true;
		}

		return false;
	}

	/**
	 * Accepts two WMF forms: the placeable header, whose key D7 CD C6 9A comes first, and a bare
	 * header starting with type 1 and a header size of 9 words (01 00 09 00, little-endian).
	 */
	public static boolean isPlaceableWmf(RoBinary bin) {
		if (bin.length() < 4) {
			return false;
		}
		// placeable: D7CD C69A
		if ((bin.byteAt(0) & 0xff) == 0xd7 && (bin.byteAt(1) & 0xff) == 0xcd
				&& (bin.byteAt(2) & 0xff) == 0xc6
				&& (bin.byteAt(3) & 0xff) == 0x9a) {
			return true;
		}
		// not placeable: 0100 0900
		if ((bin.byteAt(0) & 0xff) == 0x01 && (bin.byteAt(1) & 0xff) == 0x00
				&& (bin.byteAt(2) & 0xff) == 0x09
				&& (bin.byteAt(3) & 0xff) == 0x00) {
			return true;
		}

		return false;
	}

	public static boolean isBmp(RoBinary bin) {
		// BM
		if (bin.length() >= 2 && (bin.byteAt(0) & 0xff) == 'B' && (bin.byteAt(1) & 0xff) == 'M') {
			return true;
		}

		return false;
	}

	/**
	 * The PNG signature is written in decimal here. Only the first byte, 137 (0x89), is above 127,
	 * so it is the only one that needs masking before the compare.
	 */
	public static boolean isPng(RoBinary bin) {
		// 89 50 4E 47 0D 0A 1A 0A PNG
		if (bin.length() >= 8 && (bin.byteAt(0) & 0xff) == 137 && bin.byteAt(1) == 80 && bin.byteAt(2) == 78
				&& bin.byteAt(3) == 71 && bin.byteAt(4) == 13
				&& bin.byteAt(5) == 10 && bin.byteAt(6) == 26
				&& bin.byteAt(7) == 10) {
			return true;
		}

		return false;
	}

	/**
	 * An EMF file opens with record type 1 as a little-endian 32-bit value, and its ' EMF'
	 * signature sits at offset 40, so at least 44 bytes are required.
	 */
	public static boolean isEmf(RoBinary bin) {
		if (bin.length() < 44) {
			return false;
		}

		// header : 01 00 00 00
		if (bin.byteAt(0) != 0x01 || bin.byteAt(1) != 0x00
				|| bin.byteAt(2) != 0x00 || bin.byteAt(3) != 0x00) {
			return false;
		}

		// signature: 20 45 4d 46 (' EMF')
		if (bin.byteAt(40) != 0x20 || bin.byteAt(41) != 0x45
				|| bin.byteAt(42) != 0x4d || bin.byteAt(43) != 0x46) {
			return false;
		}

		return true;
	}

	// 522 : 0x11, 523 : 0x01 (v1)
	// 522 : 0x00, 523 : 0x11, (v2)...
	public static boolean isPict(RoBinary bin) {
		// PICT data follows a 512-byte header, then 2 bytes of size and an 8-byte frame rectangle,
		// which places the version opcode at offsets 522 and 523.
		final int LEN = 524;

		if(bin.length() < LEN - 1){
			return false;
		}

		// Version 1 is marked by 11 01. Version 2 is marked by 00 11, followed by 02 FF read
		// big-endian from offsets 524 and 525.
		return (bin.byteAt(LEN - 2) == 0x11 && bin.byteAt(LEN - 1) == 0x01)
				|| (bin.byteAt(LEN - 2) == 0x00 && bin.byteAt(LEN - 1) == 0x11 && (short) ((unsignedByteToInt(bin
						.byteAt(LEN)) << 8)
						+ (unsignedByteToInt(bin.byteAt(LEN + 1)) << 0)) == 0x02FF) ? true
				: false;
	}

	public static boolean isTiff(RoBinary bin) {
		if (bin.length() < 8) {
			return false;
		}

		// Both byte-order marks are two equal ASCII bytes ('I' is 0x49, 'M' is 0x4D), and both are
		// below 0x80, so reading them big-endian without masking still gives 0x4949 or 0x4D4D.
		short signature = (short) ((bin.byteAt(0) << 8) + (bin.byteAt(1) << 0));

		// II : intel byte order, MM : motorola byte order
		if (signature != 0x4949 && signature != 0x4d4d) {
			return false;
		}

		short version;
		int ifdOffset;
		// Example in Intel order: the bytes 49 49 2A 00 08 00 00 00 give version 0x002A = 42 and
		// ifdOffset 8.
		if (signature == 0x4949) {
			version = (short) ((unsignedByteToInt(bin.byteAt(3)) << 8)
					+ (unsignedByteToInt(bin.byteAt(2)) << 0));
			ifdOffset = (unsignedByteToInt(bin.byteAt(7)) << 24)
					+ (unsignedByteToInt(bin.byteAt(6)) << 16)
					+ (unsignedByteToInt(bin.byteAt(5)) << 8)
					+ (unsignedByteToInt(bin.byteAt(4)) << 0);
		} else {
			version = (short) ((unsignedByteToInt(bin.byteAt(2)) << 8)
					+ (unsignedByteToInt(bin.byteAt(3)) << 0));
			ifdOffset = (unsignedByteToInt(bin.byteAt(4)) << 24)
					+ (unsignedByteToInt(bin.byteAt(5)) << 16)
					+ (unsignedByteToInt(bin.byteAt(6)) << 8)
					+ (unsignedByteToInt(bin.byteAt(7)) << 0);
		}

		// 42 is the TIFF magic number, and the first directory cannot begin before the 8-byte
		// header ends.
		return version == 42 && ifdOffset >= 8;
	}

	private static int unsignedByteToInt(byte b) {
		return (int) b & 0xFF;
	}

	/**
	 * Masking with 0xff undoes sign extension on each byte. For example, toShortLE(0x80, 0x02)
	 * gives 0x0280 = 640, and toShortLE(0x49, 0x49) gives 0x4949.
	 */
	static short toShortLE(int b0, int b1) {
		return (short) ((b0 & 0xff) + ((b1 & 0xff) << 8));
	}

	static int toIntLE(int b0, int b1, int b2, int b3) {
		return (b0 & 0xff) + ((b1 & 0xff) << 8) + ((b2 & 0xff) << 16)
				+ ((b3 & 0xff) << 24);
	}

	/**
	 * Returns pixel size of given jpeg image.
	 */
	static Dimension getJpegDimension(RoBinary bin) throws EOFException {
		final int size = bin.length();
		// Scanning starts after the two-byte SOI marker.
		int pos = 2;
		byte c = 0;
		int w = 0;
		int h = 0;
		for (;;) {
			if (pos >= size) {
				// This is reached only while w and h are still 0, so data with no frame marker
				// yields a 0 by 0 size.
				return new Dimension(w, h);
			}
			// c starts at 0, so the first pass searches forward for an 0xff byte. Later passes
			// start from the byte read just after the previous segment.
			while ((c & 0xff) != 0xff) {
				if (pos >= size) {
					return new Dimension(0, 0);
				}
				c = bin.byteAt(pos);
				pos++;
			}
			// Skips any run of 0xff fill bytes, so c ends up as the marker code after the last
			// 0xff.
			while ((c & 0xff) == 0xff) {
				if (pos >= size) {
					return new Dimension(0, 0);
				}
				c = bin.byteAt(pos);
				pos++;
			}
			// C0 to CF are start-of-frame markers, except C4 (Huffman tables) and CC (arithmetic
			// conditioning), which are treated as ordinary segments to skip.
			if ((c & 0xff) >= 0xc0 && (c & 0xff) <= 0xcf
					&& (c & 0xff) != 0xc4 && (c & 0xff) != 0xcc) {
				break;
			}
			if (pos + 1 >= size) {
				return new Dimension(0, 0);
			}
			int ch1 = bin.byteAt(pos) & 0xff;
			int ch2 = bin.byteAt(pos + 1) & 0xff;
			if ((ch1 | ch2) < 0) {
				throw new EOFException();
			}
			// The segment length is big-endian and counts its own two bytes. pos points at the
			// length field, so adding the length lands just past the segment. A length below 2
			// cannot be valid.
			int len = ((ch1) << 8) + ((ch2) << 0);
			len &= 0xFFFF;
			if (len >= 2) {
				pos += len;
			} else {
				return new Dimension(0, 0);
			}
			if (pos >= size) {
				return new Dimension(0, 0);
			}
			c = bin.byteAt(pos);
			pos++;
		}
		// pos is at the frame segment's length field. Skipping its 2 bytes and the 1-byte sample
		// precision reaches height and then width, both big-endian. Example: FF C0 00 11 08 01 E0
		// 02 80 gives height 480 and width 640.
		pos += 3;
		if (pos + 3 >= size) {
			return new Dimension(0, 0);
		}

		int ch1;
		int ch2;
		ch1 = bin.byteAt(pos) & 0xff;
		ch2 = bin.byteAt(pos + 1) & 0xff;
		if ((ch1 | ch2) < 0) {
			throw new EOFException();
		}
		h = ((ch1) << 8) + ((ch2) << 0);
		h &= 0xFFFF;

		ch1 = bin.byteAt(pos + 2) & 0xff;
		ch2 = bin.byteAt(pos + 3) & 0xff;
		if ((ch1 | ch2) < 0) {
			throw new EOFException();
		}
		w = ((ch1) << 8) + ((ch2) << 0);
		w &= 0xFFFF;

		Dimension dim = new Dimension(w, h);

		return dim;
	}

	/**
	 * Reads the big-endian frame rectangle (top, left, bottom, right) at offsets 514 to 521
	 * without checking length, so the buffer must hold at least 524 bytes, or 548 bytes for
	 * version 2.
	 */
	public static Dimension getPictDimension(RoBinary bin) {
		Dimension dim = new Dimension();
		int top = (((bin.byteAt(514) & 255) << 8) + ((bin.byteAt(515) & 255) << 0)), left = (((bin
				.byteAt(516) & 255) << 8) + ((bin.byteAt(517) & 255) << 0));
		int bottom = (((bin.byteAt(518) & 255) << 8) + ((bin.byteAt(519) & 255) << 0)), right = (((bin
				.byteAt(520) & 255) << 8) + ((bin.byteAt(521) & 255) << 0));

		// This first size can be zero or negative for an empty or inverted frame. It stays only if
		// the check below fails.
		dim.setSize(right - left, bottom - top);
		// Version 2 data takes a second rectangle, from offsets 540 to 547, instead.
		if (bin.byteAt(522) == 0x00 && bin.byteAt(523) == 0x11) {
			top = (((bin.byteAt(540) & 255) << 8) + ((bin.byteAt(541) & 255) << 0));
			left = (((bin.byteAt(542) & 255) << 8) + ((bin.byteAt(543) & 255) << 0));

			bottom = (((bin.byteAt(544) & 255) << 8) + ((bin.byteAt(545) & 255) << 0));
			right = (((bin.byteAt(546) & 255) << 8) + ((bin.byteAt(547) & 255) << 0));
		}
		// Example: top 0, left 0, bottom 300, right 400 gives a size 400 wide by 300 high.
		if (right - left > 0 && bottom - top > 0) {
			dim.setSize(right - left, bottom - top);
		}

		return dim;
	}

	public static Dimension getTiffDimension(RoBinary bin) {
		if (bin.length() < 8) {
			return new Dimension(0, 0);
		}
		// byte order
		boolean littleEndian = toShortLE(bin.byteAt(0), bin.byteAt(1)) == 0x4949;
		short version;
		int ifdOffset;
		if (littleEndian) {
			version = toShortLE(bin.byteAt(2), bin.byteAt(3));
			ifdOffset = toIntLE(bin.byteAt(4), bin.byteAt(5), bin.byteAt(6),
					bin.byteAt(7));
		} else {
			version = (short) (((bin.byteAt(2) & 0xff) << 8) + (bin.byteAt(3) & 0xff));
			ifdOffset = ((bin.byteAt(4) & 0xff) << 24) + ((bin.byteAt(5) & 0xff) << 16)
					+ ((bin.byteAt(6) & 0xff) << 8) + (bin.byteAt(7) & 0xff);
		}
		TFLog.debug(TFLog.Category.COMMON,
				"[TIFFManager].getTIFFDimension() version=" + version);

		// Skips the 2-byte entry count of the first directory. Entries are 12 bytes each: tag,
		// type, count, then a 4-byte value field. The count is never used, so the scan stops only
		// once both tags are found or the next entry would run past the end.
		int next = ifdOffset + 2;

		boolean widthMissing = true;
		boolean heightMissing = true;

		int height = 0;
		int width = 0;

		// keeps the last read value for entries of other types
		int value = 0;

		do {
			// Stops when a whole 12-byte entry would not fit, or when the offset has gone
			// negative. Any side not yet found stays 0.
			if (next < 0 || next > bin.length() - 12) {
				break;
			}
			int tag, type, count;
			if (littleEndian) {
				tag = toShortLE(bin.byteAt(next), bin.byteAt(next + 1));
				type = toShortLE(bin.byteAt(next + 2), bin.byteAt(next + 3));
				count = toIntLE(bin.byteAt(next + 4), bin.byteAt(next + 5),
						bin.byteAt(next + 6), bin.byteAt(next + 7));
			} else {
				tag = (bin.byteAt(next) << 8) + bin.byteAt(next + 1);
				type = (bin.byteAt(next + 2) << 8) + bin.byteAt(next + 3);
				count = ((bin.byteAt(next + 4) & 0xff) << 24)
						+ ((bin.byteAt(next + 5) & 0xff) << 16)
						+ ((bin.byteAt(next + 6) & 0xff) << 8) + (bin.byteAt(next + 7) & 0xff);
			}
			TFLog.debug(TFLog.Category.COMMON,
					"[TIFFManager].getTIFFDimension() count=" + count);

			// Only BYTE (1), SHORT (3) and LONG (4) values are read, always from the inline value
			// field at next+8.
			switch (type) {
			case 1:
				if (littleEndian) {
					value = bin.byteAt(next + 8) & 0xff;
				} else {
					value = bin.byteAt(next + 8) & 0xff;
				}
				break;
			case 3:
				if (littleEndian) {
					// Example: the little-endian bytes 80 02 at next+8 give 0x0280 = 640.
					value = ((bin.byteAt(next + 9) & 0xff) << 8) + (bin.byteAt(next + 8) & 0xff);
				} else {
					value = ((bin.byteAt(next + 8) & 0xff) << 8) + (bin.byteAt(next + 9) & 0xff);

				}
				break;
			case 4:
				if (littleEndian) {
					value = ((bin.byteAt(next + 11) & 0xff) << 24)
							+ ((bin.byteAt(next + 10) & 0xff) << 16)
							+ ((bin.byteAt(next + 9) & 0xff) << 8)
							+ (bin.byteAt(next + 8) & 0xff);
				} else {
					value = ((bin.byteAt(next + 8) & 0xff) << 24)
							+ ((bin.byteAt(next + 9) & 0xff) << 16)
							+ ((bin.byteAt(next + 10) & 0xff) << 8)
							+ (bin.byteAt(next + 11) & 0xff);
				}
				break;
			}

			// Tags 256 and 257 are the image width and image length.
			if (tag == 256) {
				width = value;
				widthMissing = false;
			}
			if (tag == 257) {
				height = value;
				heightMissing = false;
			}

			next += 12;
		} while (widthMissing || heightMissing);

		return new Dimension(width, height);
	}
}
