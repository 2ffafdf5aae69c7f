/*
 * Plain holder of a count and three int arrays; the byte argument is ignored.
 */
package com.tf.thinkdroid.pdf.pdf;

final class IntArrayBundle {
	int count;
	int[] offsets;
	int[] lengths;
	int[] codes;
	
	private IntArrayBundle() {
	}
	
	IntArrayBundle(byte unused) {
		this();
	}
}
