/*
 * Wraps an integer start number. parse uses Integer.parseInt and throws NumberFormatException on
 * text that is not an int.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

public class DrawingMLSTTextBulletStartAtNum implements Serializable {
	private static final long serialVersionUID = -3197263592720647558L;
	public Integer value = null;

	public static DrawingMLSTTextBulletStartAtNum parse(String _value) {
		DrawingMLSTTextBulletStartAtNum wrapper = new DrawingMLSTTextBulletStartAtNum();
		wrapper.value = Integer.parseInt(_value);
		return wrapper;
	}
}
