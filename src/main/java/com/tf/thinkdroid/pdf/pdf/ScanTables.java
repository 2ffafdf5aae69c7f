/*
 * Plain holder of a count and three int arrays; the byte argument is ignored.
 */
package com.tf.thinkdroid.pdf.pdf;

final class ScanTables {
	int count;
	int[] offsets;
	int[] lengths;
	int[] codes;
	
	private ScanTables() {
	}
	
	ScanTables(byte unused) {
		this();
	}
}
