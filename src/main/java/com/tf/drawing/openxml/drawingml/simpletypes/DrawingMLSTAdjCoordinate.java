/*
 * Parses an adjustable coordinate. Text that parses as a long goes into coordinate, for example
 * "914400", and any other text is kept unchanged in geomGuideName, leaving coordinate null.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import java.io.Serializable;

public class DrawingMLSTAdjCoordinate implements Serializable {
	private static final long serialVersionUID = 1958581037150757399L;
	public String geomGuideName = null;
	public DrawingMLSTCoordinate coordinate = null;

	public static DrawingMLSTAdjCoordinate parse(String _value) {
		DrawingMLSTAdjCoordinate wrapper = new DrawingMLSTAdjCoordinate();

		try {
			// Null input also fails here, because Long.parseLong throws NumberFormatException, so
			// both fields then end up null.
			wrapper.coordinate = DrawingMLSTCoordinate.parse(_value);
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
