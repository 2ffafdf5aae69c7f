/*
 * Tag handler that keeps the element name it was started with. On end it closes any open child,
 * reports itself to its parent under that stored name, and then detaches from the parent.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers.base;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public abstract class NamedElementHandler extends DrawingMLTagHandler {
	protected String elementName = null;

	public NamedElementHandler(DrawingMLImportContext _iContext) {
		super(_iContext);
	}

	@Override
	public void start(String name, Attributes attributes) {
		super.start(name, attributes);
		elementName = name;
	}

	@Override
	public void end(String name) {
		if (child != null) {
			child.end(null);
		}
		// parent must still be set at this point, because it is cleared only on the next line,
		// after the notification.
		parent.notifyElementEnd(elementName, this);
		setParent(null);
	}
}
