/*
 * Wraps a long coordinate parsed with Long.parseLong, which throws NumberFormatException on
 * non-numeric text. toUnitValue hands the value to CSS2UnitValue as EMU.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import com.tf.drawing.openxml.vml.importer.CSS2UnitValue;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue.Unit;

import java.io.Serializable;

public class DrawingMLSTCoordinate implements Serializable {
	private static final long serialVersionUID = -5108728015756790779L;
	public Long value = null;

	public final float toUnitValue() {
		// The long is passed as a decimal string, so 914400 is sent as "914400.0". value must be
		// non-null.
		return CSS2UnitValue.convert(Double.toString(value.longValue()), Unit.emu);
	}

	public static DrawingMLSTCoordinate parse(String _value) {
		DrawingMLSTCoordinate wrapper = new DrawingMLSTCoordinate();
		wrapper.value = Long.parseLong(_value);
		return wrapper;
	}
}
