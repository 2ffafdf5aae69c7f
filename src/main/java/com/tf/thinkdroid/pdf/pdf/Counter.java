/*
 * Mutable x and y pair, both starting at zero.
 */
package com.tf.thinkdroid.pdf.pdf;

final class Counter {
	int x;
	int y;
	
	Counter() {
		this.x = 0;
		this.y = 0;
	}
}
