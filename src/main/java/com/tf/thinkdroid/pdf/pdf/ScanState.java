/*
 * Mutable holder of four flag, start and length slots plus counters; the byte constructor argument
 * is ignored.
 */
package com.tf.thinkdroid.pdf.pdf;

final class ScanState {
	boolean[] flags = new boolean[4];
	int[] starts = new int[4];
	int[] lengths = new int[4];
	int size;
	int lastIndex; 
	int pos;
	int count; 
	int mark;

	private ScanState() {
	}

	ScanState(byte ignored) {
		this();
	}
}
