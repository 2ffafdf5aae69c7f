/*
 * Wraps a DrawingMLSTCoordinate32. parse relies on Integer.parseInt, which throws
 * NumberFormatException on bad text.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

public class DrawingMLSTTextMargin implements Serializable {
	public DrawingMLSTCoordinate32 value = null;

	public DrawingMLSTTextMargin() {
	}

	public static DrawingMLSTTextMargin parse(String _value) {
		DrawingMLSTTextMargin wrapper = new DrawingMLSTTextMargin();
		wrapper.value = DrawingMLSTCoordinate32.parse(_value);
		return wrapper;
	}
}
