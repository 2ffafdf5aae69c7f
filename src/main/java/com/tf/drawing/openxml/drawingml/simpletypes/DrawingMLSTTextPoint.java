/*
 * Wraps an integer point value. parse uses Integer.parseInt, so text that is not an int throws.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

public class DrawingMLSTTextPoint implements Serializable {
	private static final long serialVersionUID = 923116599851822537L;
	public Integer value = null;

	public static DrawingMLSTTextPoint parse(String _value) {
		DrawingMLSTTextPoint wrapper = new DrawingMLSTTextPoint();
		wrapper.value = Integer.parseInt(_value);
		return wrapper;
	}

}
