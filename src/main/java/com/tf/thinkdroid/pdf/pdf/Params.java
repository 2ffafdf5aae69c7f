/*
 * Plain holder of edges, sizes and cl0; the byte argument is ignored.
 */
package com.tf.thinkdroid.pdf.pdf;

final class Params {
	int left;
	int top;
	int right;
	int bottom;
	int height;
	int width;
	int cl0;
	private Params () {
	}
	
	Params(byte unused) {
		this();
	}
}
