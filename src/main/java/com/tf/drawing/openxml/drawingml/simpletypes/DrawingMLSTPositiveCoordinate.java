/*
 * Wraps a long coordinate parsed with Long.parseLong, which throws NumberFormatException on bad
 * text. toUnitValue passes it to CSS2UnitValue as EMU.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import com.tf.drawing.openxml.vml.importer.CSS2UnitValue;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue.Unit;

import java.io.Serializable;

public class DrawingMLSTPositiveCoordinate implements Serializable {
	private static final long serialVersionUID = -4911394745798516410L;
	public Long value = null;

	public final float toUnitValue() {
		// The long is sent as a decimal string, for example 12700 becomes "12700.0". value must be
		// non-null, or unboxing throws NullPointerException.
		return CSS2UnitValue.convert(Double.toString(value.longValue()), Unit.emu);
	}

	public static DrawingMLSTPositiveCoordinate parse(String _value) {
		DrawingMLSTPositiveCoordinate wrapper = new DrawingMLSTPositiveCoordinate();
		wrapper.value = Long.parseLong(_value);
		return wrapper;
	}
}
