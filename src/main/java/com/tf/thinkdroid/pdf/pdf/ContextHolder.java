/*
 * Holds a start and an end value with a Context2 made at construction.
 */
package com.tf.thinkdroid.pdf.pdf;

final class ContextHolder {
	int start;
	int end;
	Context2 context;
	
	ContextHolder() {
		this.context = new Context2();
	}
}
