/*
 * Wraps a percentage stored in thousandths of a percent. toFraction divides by 100000, so 50000
 * gives 0.5.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

public class DrawingMLSTPercentage implements Serializable {
	private static final long serialVersionUID = 2647799397969652390L;
	public Integer value = null;

	public final float toFraction() {
		return (value.intValue() / 100000f);
	}

	public static DrawingMLSTPercentage parse(String _value) {
		DrawingMLSTPercentage wrapper = new DrawingMLSTPercentage();
		try {
			wrapper.value = Integer.parseInt(_value);
		} catch (NumberFormatException ex) {
			// For non-integer text, the number before '%' is scaled: "50%" gives 50 / 100 * 100000
			// = 50000. Text with no '%' makes substring throw.
			wrapper.value = (int) ((Float.valueOf(_value.substring(0, _value.indexOf("%"))) / (float) 100) * 100000);
		}
		return wrapper;
	}
}
