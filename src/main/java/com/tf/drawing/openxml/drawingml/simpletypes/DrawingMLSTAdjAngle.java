/*
 * Parses an adjustable angle. Text that parses as an integer goes into angle, for example
 * "5400000", and any other text, for example "adj1", is kept unchanged in geomGuideName.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

public class DrawingMLSTAdjAngle implements Serializable {
	private static final long serialVersionUID = -2226223638101481410L;
	public String geomGuideName = null;
	public DrawingMLSTAngle angle = null;

	public static DrawingMLSTAdjAngle parse(String _value) {
		DrawingMLSTAdjAngle wrapper = new DrawingMLSTAdjAngle();

		try {
			// If this parse fails, angle stays null and the raw string is used as the guide name
			// instead.
			wrapper.angle = DrawingMLSTAngle.parse(_value);
		} catch (RuntimeException _runtimeException) {
			_runtimeException.toString();

			try {
				wrapper.geomGuideName = _value;
			} catch (RuntimeException _runtimeException_2) {
				_runtimeException_2.toString();
			}
		}
		return wrapper;
	}
}
