/*
 * Wraps an integer point value. parse uses Integer.parseInt and throws NumberFormatException on
 * text that is not an int.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

public class DrawingMLSTTextNonNegativePoint implements Serializable {
	private static final long serialVersionUID = -8720547367434804571L;
	public Integer value = null;

	public static DrawingMLSTTextNonNegativePoint parse(String _value) {
		DrawingMLSTTextNonNegativePoint wrapper = new DrawingMLSTTextNonNegativePoint();
		wrapper.value = Integer.parseInt(_value);
		return wrapper;
	}
}
