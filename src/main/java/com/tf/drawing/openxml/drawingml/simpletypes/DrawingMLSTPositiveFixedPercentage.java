/*
 * Wraps a DrawingMLSTPercentage, so parse accepts an integer such as "50000" or percent text such
 * as "50%".
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

public class DrawingMLSTPositiveFixedPercentage implements Serializable {
	private static final long serialVersionUID = 1720183992287232429L;
	public DrawingMLSTPercentage value = null;

	public static DrawingMLSTPositiveFixedPercentage parse(String _value) {
		DrawingMLSTPositiveFixedPercentage wrapper = new DrawingMLSTPositiveFixedPercentage();
		wrapper.value = DrawingMLSTPercentage.parse(_value);
		return wrapper;
	}
}
