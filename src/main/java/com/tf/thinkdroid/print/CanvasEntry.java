/*
 * Pairs a canvas with a byte page type for lookup by identity.
 */
package com.tf.thinkdroid.print;

import android.graphics.Canvas;

final class CanvasEntry {

	byte type;
	Canvas canvas;

	public CanvasEntry(byte type, Canvas canvas) {
		this.type = type;
		this.canvas = canvas;
	}
}
