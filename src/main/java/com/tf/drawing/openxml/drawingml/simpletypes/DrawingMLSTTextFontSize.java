/*
 * Wraps an integer font size. parse uses Integer.parseInt and throws NumberFormatException on text
 * that is not an int.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

public class DrawingMLSTTextFontSize implements Serializable {
	private static final long serialVersionUID = -6164374809203840375L;
	public Integer value = null;

	public static DrawingMLSTTextFontSize parse(String _value) {
		DrawingMLSTTextFontSize wrapper = new DrawingMLSTTextFontSize();
		wrapper.value = Integer.parseInt(_value);
		return wrapper;
	}
}
