/*
 * Wraps a 32-bit integer parsed with Integer.parseInt. Text that is not an int, or that is outside
 * the int range, makes parse throw NumberFormatException.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

public class DrawingMLSTCoordinate32 implements Serializable {
	private static final long serialVersionUID = -4526994824188305229L;
	public Integer value = null;

	public DrawingMLSTCoordinate32() {
	}

	public static DrawingMLSTCoordinate32 parse(String _value) {
		DrawingMLSTCoordinate32 wrapper = new DrawingMLSTCoordinate32();
		wrapper.value = Integer.parseInt(_value);
		return wrapper;
	}
}
