/*
 * Mutable holder for one string, built through the static create factory.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers.base;

public final class NameValue {
	public String value;

	public static NameValue create(String value) {
		NameValue v = new NameValue();
		v.value = value;
		return v;
	}
}
