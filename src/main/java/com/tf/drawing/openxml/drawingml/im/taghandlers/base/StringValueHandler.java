package com.tf.drawing.openxml.drawingml.im.taghandlers.base;

/**
 * A simple handler whose value is the element's text as a String.
 */
final public class StringValueHandler extends BufferedValueHandler {
	@Override
	protected final Object convert(String rawValue) {
		return rawValue;
	}
}
