/*
 * Wraps a three-byte HexBinary (6 digits). parse right-pads short text through HexBinary.setValue,
 * while setValue(int) formats a number as hex and left-pads it with zeros.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.HexBinary;

import java.io.Serializable;

public class DrawingMLSTHexBinary3 implements Serializable {
	private static final long serialVersionUID = -1174826039595779964L;
	public HexBinary value = null;

	/**
	 * Each call replaces value with a new HexBinary. For example, 255 gives "ff", which becomes
	 * "0000ff". A number above 0xffffff needs 7 digits, so it is only logged and value.value stays
	 * null.
	 */
	public final void setValue(int n) {
		value = new HexBinary(3);

		try {
			String s = Integer.toString(n, 16);

			if (s.length() > value.digitCount) {
				throw new Exception("Invalid input value");
			}

			String value_ = s;
			for (int i = 0, plus = value.digitCount - s.length(); i < plus; i++) {
				value_ = "0" + value_;
			}

			value.value = value_;

		} catch (Exception e) {
			TFLog.debug(Category.DRAWING, e.getMessage(), e);
		}
	}

	public static DrawingMLSTHexBinary3 parse(String _value) {
		DrawingMLSTHexBinary3 raw = new DrawingMLSTHexBinary3();
		raw.value = new HexBinary(3);
		raw.value.setValue(_value);
		return raw;
	}
}
