/*
 * Maps a code page and a character index or code to one byte taken from one of two fixed tables.
 * lookupCode picks orderA for page 0 and orderB for page 1, wraps the chosen index by the table
 * length and returns 0 for any other page.
 */
package com.tf.cvchart.doc.util;

public final class CodeTable {

	/**
	 * Lookup table for code page 0, 56 entries long; its length sets the wrap-around in
	 * lookupCode.
	 */
	public static final byte[] orderA = {
	    (byte) 0x28,
	    (byte) 0x29,
	    (byte) 0x2A,
	    (byte) 0x2B,
	    (byte) 0x2C,
	    (byte) 0x2D,
	    (byte) 0x2E,
	    (byte) 0x2F,
	    (byte) 0x30,
	    (byte) 0x31,
	    (byte) 0x32,
	    (byte) 0x33,
	    (byte) 0x34,
	    (byte) 0x35,
	    (byte) 0x36,
	    (byte) 0x37,
	    (byte) 0x1D,
	    (byte) 0x24,
	    (byte) 0x23,
	    (byte) 0x22,
	    (byte) 0x25,
	    (byte) 0x20,
	    (byte) 0x26,
	    (byte) 0x21,
	    (byte) 0x15,
	    (byte) 0x14,
	    (byte) 0x12,
	    (byte) 0x19,
	    (byte) 0x11,
	    (byte) 0x09,
	    (byte) 0x0E,
	    (byte) 0x17,
	    (byte) 0x04,
	    (byte) 0x13,
	    (byte) 0x03,
	    (byte) 0x02,
	    (byte) 0x01,
	    (byte) 0x1E,
	    (byte) 0x06,
	    (byte) 0x07,
	    (byte) 0x00,
	    (byte) 0x27,
	    (byte) 0x10,
	    (byte) 0x1B,
	    (byte) 0x0D,
	    (byte) 0x1A,
	    (byte) 0x18,
	    (byte) 0x1C,
	    (byte) 0x08,
	    (byte) 0x0B,
	    (byte) 0x05,
	    (byte) 0x0A,
	    (byte) 0x16,
	    (byte) 0x0C,
	    (byte) 0x1F,
	    (byte) 0x0F
	};

	/**
	 * Lookup table for code page 1, also 56 entries, indexed the same way as orderA.
	 */
	public static final byte[] orderB = {
	    (byte) 0x30,
	    (byte) 0x31,
	    (byte) 0x32,
	    (byte) 0x33,
	    (byte) 0x34,
	    (byte) 0x35,
	    (byte) 0x36,
	    (byte) 0x37,
	    (byte) 0x1D,
	    (byte) 0x24,
	    (byte) 0x23,
	    (byte) 0x22,
	    (byte) 0x25,
	    (byte) 0x20,
	    (byte) 0x26,
	    (byte) 0x21,
	    (byte) 0x15,
	    (byte) 0x14,
	    (byte) 0x12,
	    (byte) 0x19,
	    (byte) 0x11,
	    (byte) 0x09,
	    (byte) 0x0E,
	    (byte) 0x17,
	    (byte) 0x04,
	    (byte) 0x13,
	    (byte) 0x03,
	    (byte) 0x02,
	    (byte) 0x01,
	    (byte) 0x1E,
	    (byte) 0x06,
	    (byte) 0x07,
	    (byte) 0x00,
	    (byte) 0x27,
	    (byte) 0x10,
	    (byte) 0x1B,
	    (byte) 0x0D,
	    (byte) 0x1A,
	    (byte) 0x18,
	    (byte) 0x1C,
	    (byte) 0x08,
	    (byte) 0x0B,
	    (byte) 0x05,
	    (byte) 0x0A,
	    (byte) 0x16,
	    (byte) 0x0C,
	    (byte) 0x1F,
	    (byte) 0x0F,
	    (byte) 0x28,
	    (byte) 0x29,
	    (byte) 0x2A,
	    (byte) 0x2B,
	    (byte) 0x2C,
	    (byte) 0x2D,
	    (byte) 0x2E,
	    (byte) 0x2F
	};

	public static final byte lookupCode(byte codePage, int charIndex, int charCode, boolean useCharCode) {

		switch (codePage) {
		case 0: // Order A code page
			// charCode is used only when useCharCode is true and charCode is non-negative;
			// otherwise charIndex is used. Example: charIndex 60 gives 60 % 56 = 4, so orderA[4];
			// a negative charIndex keeps its sign under % and the array access throws.
			return orderA[useCharCode && charCode >= 0 ? charCode % orderA.length
				: charIndex % orderA.length];
		case 1: // Order B code page
			return orderB[useCharCode && charCode >= 0 ? charCode % orderB.length
				: charIndex % orderB.length];

		default:
			return 0;
		}

	}

}
