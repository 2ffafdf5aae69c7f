/*
 * Wraps an integer column index. parse uses Integer.parseInt, so text that is not an int throws
 * NumberFormatException.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

public class DrawingMLSTStyleMatrixColumnIndex implements Serializable {
	private static final long serialVersionUID = -8429538101948164050L;
	public Integer value = null;

	public static DrawingMLSTStyleMatrixColumnIndex parse(String _value) {
		DrawingMLSTStyleMatrixColumnIndex wrapper = new DrawingMLSTStyleMatrixColumnIndex();
		wrapper.value = Integer.parseInt(_value);
		return wrapper;
	}
}
