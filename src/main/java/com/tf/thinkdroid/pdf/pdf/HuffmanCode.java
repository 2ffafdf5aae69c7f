/*
 * A plain holder whose package-visible fields are set once by the constructor, in argument order.
 * It does no checking of the four values it stores.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * One line of a JBIG2 Huffman table: values rangeLow .. rangeLow + 2^rangeLength - 1 under a
 * prefix of prefixLength bits. rangeLength -1 ends a table, -2 marks the out-of-band line and -3
 * the lower range line.
 */
final class HuffmanCode {
	int rangeLow;
	int prefixLength;
	int rangeLength;
	int prefix;

	HuffmanCode(int rangeLow, int prefixLength, int rangeLength, int prefix) {
		this.rangeLow = rangeLow;
		this.prefixLength = prefixLength;
		this.rangeLength = rangeLength;
		this.prefix = prefix;
	}
}
