/*
 * Plain record of a rectangle and its components; the byte argument is ignored.
 */
package com.tf.thinkdroid.pdf.pdf;

final class Slice {
	int x;
	int y;	
	int width;
	int height;
	Component[] components;
	
	private Slice() {
		
	}
	
	Slice(byte unused) {
		this();
	}
}
