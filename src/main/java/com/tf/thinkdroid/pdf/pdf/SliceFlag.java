/*
 * Plain pair of a flag and a value; the byte argument is ignored.
 */
package com.tf.thinkdroid.pdf.pdf;

final class SliceFlag {
	boolean flag;
	int value;
	
	private SliceFlag() {
		
	}
	
	SliceFlag(byte unused) {
		this();
	}
}
