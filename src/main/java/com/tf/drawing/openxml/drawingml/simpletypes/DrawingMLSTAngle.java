/*
 * Wraps an integer angle. parse throws NumberFormatException on text that is not an int, and both
 * converters need a non-null value.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

public class DrawingMLSTAngle implements Serializable {
	private static final long serialVersionUID = -5687404067129541645L;
	public Integer value = null;

	/**
	 * The angle counts in 60000ths of a degree: 5400000 gives 90.0.
	 */
	public final double toDegrees() {
		return (value.intValue() / 60000d);
	}

	/**
	 * Fraction of 21600000, the value of 360 degrees: 5400000 gives 0.25.
	 */
	public final float toRatio() {
		return (value.intValue() / 21600000f);
	}

	public static DrawingMLSTAngle parse(String _value) {
		DrawingMLSTAngle wrapper = new DrawingMLSTAngle();
		wrapper.value = Integer.parseInt(_value);
		return wrapper;
	}
}
