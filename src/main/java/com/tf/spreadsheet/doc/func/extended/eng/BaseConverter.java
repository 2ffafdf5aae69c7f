/*
 * Converts between longs and hexadecimal, octal or binary strings of at most ten digits. Each
 * public formatter checks its value range and passes formatBits the bits per digit (4, 3 or 1) and
 * a width, where -1 means no padding. Each parser passes parseBits the same bits per digit.
 * Negative values are written and read as ten-digit two's complement. An out-of-range value, a bad
 * digit or a bad width throws FunctionException with code 5.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.spreadsheet.doc.func.FunctionException;

public final class BaseConverter {

	private static final char[] DIGITS = {
		'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A',
		'B', 'C', 'D', 'E','F'
	};

	public static final String toHex(long value) {
		// Bounds are the signed range of ten hex digits (40 bits), the same rule as the binary
		// limits explained below; octal applies it to 30 bits.
		if (value > 549755813887l || value < -549755813888l)
			throw new FunctionException((byte)5);

		return formatBits(value, 4, -1);
	}

	public static final String toHex(long value, int width) {
		// Width is capped at 10 because formatBits builds its text in a ten-char buffer.
		if (value > 549755813887l || value < -549755813888l ||
		 width < 0 || width > 10)
			throw new FunctionException((byte)5);

		return formatBits(value, 4, width);
	}

	public static final String toOctal(long value) {
		if (value > 536870911l || value < -536870912l)
			throw new FunctionException((byte)5);

		return formatBits(value, 3, -1);
	}

	public static final String toOctal(long value, int width) {
		if (value > 536870911l || value < -536870912l ||
		 width < 0 || width > 10)
			throw new FunctionException((byte)5);

		return formatBits(value, 3, width);
	}

	public static final String toBinary(long value) {
		// The limits are ±2^9, the range of ten binary digits in two's complement.
		if (value > 511l || value < -512l)
			throw new FunctionException((byte)5);

		return formatBits(value, 1, -1);
	}

	public static final String toBinary(long value, int width) {
		if (value > 511l || value < -512l ||
		 width < 0 || width > 10)
			throw new FunctionException((byte)5);

		return formatBits(value, 1, width);
	}

	public static final long parseHex(String value) {

		return parseBits(value, 4);
	}

	public static final long parseOctal(String value) {
		return parseBits(value, 3);
	}

	public static final long parseBinary(String value) {
		return parseBits(value, 1);
	}

	// bits per char
	private static long parseBits(String value, int shift) {
		long l = 0;
		char[] ca = value.toCharArray();

		// More than ten digits is rejected, matching that buffer, and an empty string parses as 0.
		if (ca.length > 10)
			throw new FunctionException((byte)5);

		if (ca.length == 0)
			return l;
		final int NUM = 1 << shift;
		int k;
		int n = 0;

		// Digits are read right to left, each placed shift bits above the last; hex "1A" gives 'A'
		// = 10 at bit 0, then '1' adds 16, for 26.
		for (int i = ca.length - 1; i >= 0; i--) {
			if ((k = digitValue(ca[i], NUM)) == -1)
				throw new FunctionException((byte)5);

			l |= (long)k << n;
			n += shift;
		}

		// A ten-digit value whose top bit is set is treated as negative and
		// sign-extended, e.g. "FFFFFFFFFF" gives -1.
		if (ca.length == 10 && ((l >>> (n - 1)) & 1) != 0)
			l |= -1L << n;

		return l;
	}

	private static final int digitValue(char c, int NUM) {
		// Letters of either case map to 10 and up, anything else to c - '0'. Results outside
		// 0..NUM-1 give -1, so 'G' (16) fails for hex and '2' fails for binary.
		int k = ((c >= 'a') ? (c - 'a') + 10 : (c >= 'A') ? (c - 'A') + 10 : (c - '0'));
		return (k < 0 || k >= NUM) ? -1 : k;
	}

	private static final String formatBits(long l, int shift, int width) {
		int bufLen = 10;
		char[] buf = new char[bufLen];
		int i = bufLen;
		// Selects the low shift bits, which is one digit.
		long mask = (1 << shift) - 1;

		try {
			// The do-while emits at least one digit, so 0 becomes "0".
			if (l >= 0) {
				do {
					buf[--i] =  DIGITS[(int)(l & mask)];
					l >>>= shift;
				} while (l != 0);

				if (width == -1) {
					return new String(buf, i, bufLen - i);
				} else {
					if ((bufLen - i) > width)
						throw new FunctionException((byte)5);

					// Pads with leading zeros: toHex(255, 4) puts "FF" in buf[8..9], the loop
					// zeros buf[7] and buf[6], and the result is "00FF". A value needing more
					// digits than width throws instead.
					int i2 = bufLen - width;
					while (--i >= i2)
						buf[i] = '0';
					return new String(buf, i2, width);
				}

			} else {
				// Negative values ignore width and always fill all ten digits from the low bits,
				// giving two's complement, so toHex(-1) is "FFFFFFFFFF".
				while (i > 0) {
					buf[--i] =  DIGITS[(int)(l & mask)];
					l >>>= shift;
				}
				return new String(buf, 0, bufLen);
			}
		} catch (FunctionException e) {
			throw e;
		} catch (Exception e) {
			throw new FunctionException((byte)5);
		}
	}
}
