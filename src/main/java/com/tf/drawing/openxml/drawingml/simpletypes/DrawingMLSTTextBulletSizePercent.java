/*
 * Wraps a DrawingMLSTPercentage. parse delegates to DrawingMLSTPercentage.parse, so "50%" and
 * "50000" both yield 50000.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

public class DrawingMLSTTextBulletSizePercent implements Serializable {
	private static final long serialVersionUID = 783415605677738805L;
	public DrawingMLSTPercentage value = null;

	public static DrawingMLSTTextBulletSizePercent parse(String _value) {
		DrawingMLSTTextBulletSizePercent wrapper = new DrawingMLSTTextBulletSizePercent();
		wrapper.value = DrawingMLSTPercentage.parse(_value);
		return wrapper;
	}
}
