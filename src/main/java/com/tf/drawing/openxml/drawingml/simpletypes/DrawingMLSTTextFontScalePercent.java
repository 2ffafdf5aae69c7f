/*
 * Wraps a DrawingMLSTPercentage. parse delegates to DrawingMLSTPercentage.parse, so "75%" and
 * "75000" both yield 75000.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

public class DrawingMLSTTextFontScalePercent implements Serializable {
	private static final long serialVersionUID = 4983043246660966300L;
	public DrawingMLSTPercentage value = null;

	public static DrawingMLSTTextFontScalePercent parse(String _value) {
		DrawingMLSTTextFontScalePercent wrapper = new DrawingMLSTTextFontScalePercent();
		wrapper.value = DrawingMLSTPercentage.parse(_value);
		return wrapper;
	}
}
