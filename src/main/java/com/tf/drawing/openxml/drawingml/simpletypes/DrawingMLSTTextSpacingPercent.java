/*
 * Wraps a DrawingMLSTPercentage. parse delegates to DrawingMLSTPercentage.parse, so "100%" and
 * "100000" both yield 100000.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

public class DrawingMLSTTextSpacingPercent implements Serializable {
	private static final long serialVersionUID = 2474437049502019244L;
	public DrawingMLSTPercentage value = null;

	public static DrawingMLSTTextSpacingPercent parse(String _value) {
		DrawingMLSTTextSpacingPercent wrapper = new DrawingMLSTTextSpacingPercent();
		wrapper.value = DrawingMLSTPercentage.parse(_value);
		return wrapper;
	}
}
