/*
 * Huffman decoding data: four 17-entry short arrays, 256 values and fast lookup arrays that start
 * null; the byte argument is ignored.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Huffman table necessary for performing Huffman decoding. 
 */
final class HuffmanTable {
	short[] limits = new short[17];
	short[] codes = new short[17];
	short[] offsets = new short[17];
	short[] symbols = new short[17];
	short[] values = new short[256];
	int fastCodes[] = null;
	int fastLengths[] = null;

	private HuffmanTable() {
	}

	HuffmanTable(byte ignored) {
		this();
	}
}
