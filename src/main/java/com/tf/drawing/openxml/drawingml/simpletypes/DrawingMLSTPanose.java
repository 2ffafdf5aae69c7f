/*
 * Parses a ten-byte hex string into a private HexBinary of 20 digits. Short text is right-padded
 * with '0' by HexBinary.setValue, and longer text is logged, leaving its value null.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.HexBinary;

import java.io.Serializable;

public class DrawingMLSTPanose implements Serializable {
	private static final long serialVersionUID = -1522082536881185649L;
	private HexBinary value = null;

	public DrawingMLSTPanose() {
	}

	public static DrawingMLSTPanose parse(String _value) {
		HexBinary hexBinary = new HexBinary(10);
		hexBinary.setValue(_value);

		DrawingMLSTPanose wrapper = new DrawingMLSTPanose();
		try {
			// digitCount is fixed at 20 by the constructor above, so size works out to 10 here and
			// wrapper.value is assigned.
			int size = hexBinary.digitCount / 2;
			if (size != 10) {
				throw new Exception("Invalid input value");
			}

			wrapper.value = hexBinary;

		} catch (Exception e) {
			TFLog.debug(Category.DRAWING, e.getMessage(), e);
		}

		return wrapper;
	}

}
