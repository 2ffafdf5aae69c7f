/*
 * Holds a hex string of fixed width, two digits per byte. setValue right-pads short input with '0'
 * and refuses longer input, and toInt reads the stored digits as base 16.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers.base;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;

import java.io.Serializable;

public class HexBinary implements Serializable {
	private static final long serialVersionUID = 6321344896303268534L;

	public int digitCount = 0;
	public String value = null;

	public HexBinary(int _byteCount) {
		digitCount = _byteCount * 2;
	}

	/**
	 * A value must have been stored first; with value still null, Integer.parseInt throws
	 * NumberFormatException.
	 */
	public final int toInt() {
		return Integer.parseInt(value, 16);
	}

	/**
	 * With 3 bytes (6 digits), "ab" becomes "ab0000". Null input, or input longer than digitCount,
	 * is only logged or ignored and leaves value as it was.
	 */
	public final void setValue(String _value) {
		if (_value != null) {
			int length = _value.length();
			if (length == digitCount) {
				value = _value;
			} else if (length < digitCount) {
				StringBuilder strBuilder = new StringBuilder(_value);
				for (int i = 0, plus = digitCount - length; i < plus; i++) {
					strBuilder.append('0');
				}
				value = strBuilder.toString();
			} else {
				TFLog.debug(Category.DRAWING, "Invalid input value : " + _value);
			}
		}
	}
}
