/*
 * Wraps a DrawingMLSTCoordinate32, so parse uses Integer.parseInt and throws NumberFormatException
 * on text that is not an int.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

public class DrawingMLSTTextIndent implements Serializable {
	private static final long serialVersionUID = -3709666194415570831L;
	public DrawingMLSTCoordinate32 value = null;

	public static DrawingMLSTTextIndent parse(String _value) {
		DrawingMLSTTextIndent wrapper = new DrawingMLSTTextIndent();
		wrapper.value = DrawingMLSTCoordinate32.parse(_value);
		return wrapper;
	}
}
