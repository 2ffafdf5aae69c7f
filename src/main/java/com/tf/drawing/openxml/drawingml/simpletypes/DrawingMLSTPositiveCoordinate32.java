/*
 * Wraps a DrawingMLSTCoordinate32, so parse relies on Integer.parseInt and throws
 * NumberFormatException on text that is not an int.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

public class DrawingMLSTPositiveCoordinate32 implements Serializable {
	private static final long serialVersionUID = 4248694795199011685L;
	public DrawingMLSTCoordinate32 value = null;

	public static DrawingMLSTPositiveCoordinate32 parse(String _value) {
		DrawingMLSTPositiveCoordinate32 wrapper = new DrawingMLSTPositiveCoordinate32();
		wrapper.value = DrawingMLSTCoordinate32.parse(_value);
		return wrapper;
	}
}
