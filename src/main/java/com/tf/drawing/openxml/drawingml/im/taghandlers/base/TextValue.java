/*
 * Mutable holder for one text string, created through the static create factory.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers.base;

public final class TextValue {
	public String value;

	public static TextValue create(String value) {
		TextValue v = new TextValue();
		v.value = value;
		return v;
	}
}
