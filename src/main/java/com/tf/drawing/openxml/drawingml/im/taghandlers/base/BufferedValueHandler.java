/*
 * Base for leaf handlers that turn an element's collected text into a value: start clears the
 * previous result, and end converts the buffered characters before the inherited end logic runs.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers.base;

import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

abstract public class BufferedValueHandler extends DrawingMLTagHandler {
	public BufferedValueHandler() {
		super(null);
	}

	@Override
	public void start(String uri, Attributes attributes) {
		object = null;
	}

	@Override
	public void end(String uri) {
		// The converted value is stored in object before super.end is called, so that call already
		// sees the new result.
		object = convert(bufferedCharacters.toString());
		super.end(uri);
	}

	protected abstract Object convert(String rawValue);
}
