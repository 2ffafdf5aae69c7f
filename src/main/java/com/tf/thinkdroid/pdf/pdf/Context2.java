/*
 * Pairs a depth value with a Params record made at construction.
 */
package com.tf.thinkdroid.pdf.pdf;

final class Context2 {
	int depth;
	Params params;
	
	Context2() {
		this.params = new Params((byte) 0);
	}
}
