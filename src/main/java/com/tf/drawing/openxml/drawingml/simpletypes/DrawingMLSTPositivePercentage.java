/*
 * Wraps a DrawingMLSTPercentage. parse delegates to DrawingMLSTPercentage.parse, which handles
 * both integer and "%"-suffixed text.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

public class DrawingMLSTPositivePercentage implements Serializable {
	private static final long serialVersionUID = -6129619382761211103L;
	public DrawingMLSTPercentage value = null;

	public static DrawingMLSTPositivePercentage parse(String _value) {
		DrawingMLSTPositivePercentage wrapper = new DrawingMLSTPositivePercentage();
		wrapper.value = DrawingMLSTPercentage.parse(_value);
		return wrapper;
	}
}
