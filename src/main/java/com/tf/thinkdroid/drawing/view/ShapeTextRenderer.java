/*
 * Callback that draws a shape's text at a dot width and height.
 */
package com.tf.thinkdroid.drawing.view;

import android.graphics.Canvas;

import com.tf.drawing.IShape;

public interface ShapeTextRenderer {
	void drawText(Canvas g, IShape s, float dotW, float dotH);
}
