/*
 * Consumes an element without building anything. start runs only the base step and never assigns
 * object, and no child lookup is overridden.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * Handles an element without building a model object.
 */
public final class EmptyElementHandler extends DrawingMLTagHandler {
	public EmptyElementHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public void start(String qName, Attributes attrs){
		super.start(qName, attrs);
	}
}
