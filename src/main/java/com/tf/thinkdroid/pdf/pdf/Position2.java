/*
 * Mutable x and y pair, both starting at zero.
 */
package com.tf.thinkdroid.pdf.pdf;

final class Position2 {
	int x;
	int y;
	Position2() {
		this.x = 0;
		this.y = 0;
	}
}
