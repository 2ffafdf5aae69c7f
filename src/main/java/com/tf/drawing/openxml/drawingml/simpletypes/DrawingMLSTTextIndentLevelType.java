/*
 * Wraps an integer level. parse uses Integer.parseInt, so text that is not an int throws
 * NumberFormatException.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

public class DrawingMLSTTextIndentLevelType implements Serializable {
	private static final long serialVersionUID = 5258865190289125358L;
	public Integer value = null;

	public static DrawingMLSTTextIndentLevelType parse(String _value) {
		DrawingMLSTTextIndentLevelType wrapper = new DrawingMLSTTextIndentLevelType();
		wrapper.value = Integer.parseInt(_value);
		return wrapper;
	}

}
