/*
 * Wraps a DrawingMLSTPercentage. parse delegates to DrawingMLSTPercentage.parse, so both plain
 * integers and percent strings such as "50%" are accepted.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

public class DrawingMLSTFixedPercentage implements Serializable {
	private static final long serialVersionUID = 5349427608905719086L;
	public DrawingMLSTPercentage value = null;

	public static DrawingMLSTFixedPercentage parse(String _value) {
		DrawingMLSTFixedPercentage wrapper = new DrawingMLSTFixedPercentage();
		wrapper.value = DrawingMLSTPercentage.parse(_value);
		return wrapper;
	}
}
