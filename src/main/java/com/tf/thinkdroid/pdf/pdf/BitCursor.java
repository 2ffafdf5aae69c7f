/*
 * Holds a read position in one row of a BitPlane, set by BitPlane.seek and moved by
 * BitPlane.readBit.
 */
package com.tf.thinkdroid.pdf.pdf;

final class BitCursor {
	int byteIndex;
	int bitIndex;
	int remaining;
}
