/*
 * Wraps a DrawingMLSTCoordinate32, so parse follows Integer.parseInt and throws
 * NumberFormatException on text that is not an int.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

public class DrawingMLSTLineWidth implements Serializable {
	private static final long serialVersionUID = 739112661886481279L;
	public DrawingMLSTCoordinate32 value = null;

	public static DrawingMLSTLineWidth parse(String _value) {
		DrawingMLSTLineWidth wrapper = new DrawingMLSTLineWidth();
		wrapper.value = DrawingMLSTCoordinate32.parse(_value);
		return wrapper;
	}
}
