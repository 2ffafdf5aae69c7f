/*
 * Wraps a DrawingMLSTAngle built by DrawingMLSTAngle.parse, so text that is not an int throws
 * NumberFormatException.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

public class DrawingMLSTFixedAngle implements Serializable {
	private static final long serialVersionUID = 8813694209879268606L;
	public DrawingMLSTAngle value = null;

	public static DrawingMLSTFixedAngle parse(String _value) {
		DrawingMLSTFixedAngle wrapper = new DrawingMLSTFixedAngle();
		wrapper.value = DrawingMLSTAngle.parse(_value);
		return wrapper;
	}
}
