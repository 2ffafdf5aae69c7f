/*
 * Wraps a DrawingMLSTAngle. parse delegates to DrawingMLSTAngle.parse, so the same integer parsing
 * and exception behaviour apply.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

public class DrawingMLSTFOVAngle implements Serializable {
	private static final long serialVersionUID = -635287885943035162L;
	public DrawingMLSTAngle value = null;

	public static DrawingMLSTFOVAngle parse(String _value) {
		DrawingMLSTFOVAngle wrapper = new DrawingMLSTFOVAngle();
		wrapper.value = DrawingMLSTAngle.parse(_value);
		return wrapper;
	}
}
