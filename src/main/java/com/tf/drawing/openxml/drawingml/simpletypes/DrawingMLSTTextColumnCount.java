/*
 * Wraps an integer column count. parse uses Integer.parseInt, so text that is not an int throws
 * NumberFormatException.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

public class DrawingMLSTTextColumnCount implements Serializable {
	private static final long serialVersionUID = -1699615670383395892L;
	public Integer value = null;

	public DrawingMLSTTextColumnCount() {

	}

	public static DrawingMLSTTextColumnCount parse(String _value) {
		DrawingMLSTTextColumnCount wrapper = new DrawingMLSTTextColumnCount();
		wrapper.value = Integer.parseInt(_value);
		return wrapper;
	}

}
