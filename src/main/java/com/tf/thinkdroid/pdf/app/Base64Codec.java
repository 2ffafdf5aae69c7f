/*
 * Turns bytes into Base64 text and back by pushing them through a Base64OutputStream over an
 * in-memory buffer, with option bit 1 choosing the direction. The stream relies on encode3to4 and
 * decode4to3 for each group of three bytes or four characters. Both directions share the two
 * alphabets and the decode tables built from them when the class loads, and option bit 16 picks
 * the pair to use.
 */
package com.tf.thinkdroid.pdf.app;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Base64 coding for Base64OutputStream and FindBar's saved search words. Option bits: 1 encode,
 * 8 break lines, 16 the URL-safe alphabet ('-' and '_' for '+' and '/'). The decode table gives
 * each character's value, -5 for white space, -1 for the '=' padding and -9 for anything else.
 */
final class Base64Codec {
	private static final byte[] STANDARD =
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();
	private static final byte[] URL_SAFE =
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".getBytes();
	/**
	 * Built once from the alphabets above, so the lookups in decode4to3 need no search.
	 */
	private static final byte[] STANDARD_DECODE = decodeTableOf(STANDARD);
	private static final byte[] URL_SAFE_DECODE = decodeTableOf(URL_SAFE);

	private Base64Codec() {
	}

	private static byte[] decodeTableOf(byte[] alphabet) {
		// 128 entries cover every 7-bit value, which is why decode4to3 masks each character with
		// 0x7f before indexing.
		byte[] table = new byte[128];
		java.util.Arrays.fill(table, (byte) -9);
		table[' '] = table['\t'] = table['\n'] = table['\r'] = -5;
		table['='] = -1;
		// Runs last, so an alphabet character's value replaces the -9 default, e.g. table['B'] = 1
		// and table['/'] = 63.
		for (int i = 0; i < alphabet.length; i++) {
			table[alphabet[i]] = (byte) i;
		}
		return table;
	}

	static byte[] getAlphabet(int options) {
		return (options & 16) != 0 ? URL_SAFE : STANDARD;
	}

	static byte[] getDecodeTable(int options) {
		return (options & 16) != 0 ? URL_SAFE_DECODE : STANDARD_DECODE;
	}

	/** Encodes numSigBytes (1 to 3) bytes of source into the four bytes of b4, padded with '='. */
	static byte[] encode3to4(byte[] b4, byte[] source, int numSigBytes, int options) {
		byte[] alphabet = getAlphabet(options);
		// Packs up to three bytes into 24 bits, with missing bytes as zero; for "Ma" (0x4D, 0x61,
		// two bytes) bits is 0x4D6100.
		int bits = ((numSigBytes > 0 ? source[0] & 0xff : 0) << 16)
				| ((numSigBytes > 1 ? source[1] & 0xff : 0) << 8)
				| (numSigBytes > 2 ? source[2] & 0xff : 0);
		// Each output character takes 6 of the 24 bits from the top down; for 0x4D6100 the indices
		// are 19, 22, 4 and 0, giving "TWE=" once the last one is padded.
		b4[0] = alphabet[(bits >>> 18) & 0x3f];
		b4[1] = alphabet[(bits >>> 12) & 0x3f];
		b4[2] = numSigBytes > 1 ? alphabet[(bits >>> 6) & 0x3f] : (byte) '=';
		b4[3] = numSigBytes > 2 ? alphabet[bits & 0x3f] : (byte) '=';
		return b4;
	}

	/** Decodes four characters of source into dest; returns the number of bytes written (1-3). */
	static int decode4to3(byte[] source, int srcOffset, byte[] dest, int destOffset, int options) {
		byte[] table = getDecodeTable(options);
		int a = table[source[srcOffset] & 0x7f];
		int b = table[source[srcOffset + 1] & 0x7f];
		// '=' in the third place means one data byte: for "TW==", a = 19 and b = 22 give (76 | 1)
		// = 0x4D.
		if (source[srcOffset + 2] == '=') {
			dest[destOffset] = (byte) ((a << 2) | (b >>> 4));
			return 1;
		}
		int c = table[source[srcOffset + 2] & 0x7f];
		if (source[srcOffset + 3] == '=') {
			// Two data bytes: "TWE=" gives bits 0x4D6100, so 0x4D and 0x61 are written and the low
			// byte is dropped.
			int bits = (a << 18) | (b << 12) | (c << 6);
			dest[destOffset] = (byte) (bits >>> 16);
			dest[destOffset + 1] = (byte) (bits >>> 8);
			return 2;
		}
		int d = table[source[srcOffset + 3] & 0x7f];
		int bits = (a << 18) | (b << 12) | (c << 6) | d;
		dest[destOffset] = (byte) (bits >>> 16);
		dest[destOffset + 1] = (byte) (bits >>> 8);
		dest[destOffset + 2] = (byte) bits;
		return 3;
	}

	static String encode(byte[] data, int options) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Setting bit 1 forces encoding whatever the caller passed; the stream is flushed before
		// the buffer is read, so the last group reaches it.
		Base64OutputStream out = new Base64OutputStream(bytes, options | 1);
		out.write(data, 0, data.length);
		out.flush();
		return new String(bytes.toByteArray());
	}

	/** Throws IOException on a character that is not Base64. */
	static byte[] decode(String text, int options) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Clearing bit 1 makes the same stream decode; the text's bytes come from the platform
		// default charset.
		Base64OutputStream out = new Base64OutputStream(bytes, options & ~1);
		byte[] data = text.getBytes();
		out.write(data, 0, data.length);
		out.flush();
		return bytes.toByteArray();
	}
}
