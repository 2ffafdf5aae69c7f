/*
 * Wraps a DrawingMLSTAngle, which is filled either by parse from text or directly from an Integer
 * through setValue.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

public class DrawingMLSTPositiveFixedAngle implements Serializable {
	private static final long serialVersionUID = 3373311594269635841L;
	public DrawingMLSTAngle value = null;

	public DrawingMLSTPositiveFixedAngle() {
	}

	/**
	 * The inner angle is created only when missing. Later calls overwrite its integer in place, so
	 * a shared DrawingMLSTAngle object sees the change. Null is stored as given.
	 */
	public final void setValue(Integer value2) {
		if (value == null) {
			value = new DrawingMLSTAngle();
		}
		value.value = value2;
	}

	public static DrawingMLSTPositiveFixedAngle parse(String _value) {
		DrawingMLSTPositiveFixedAngle wrapper = new DrawingMLSTPositiveFixedAngle();
		wrapper.value = DrawingMLSTAngle.parse(_value);
		return wrapper;
	}
}
