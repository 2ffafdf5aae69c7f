/*
 * Registers no child element names and forwards each start tag unchanged to the base handler, so
 * this class adds no behaviour beyond BaseDrawingMLHandler's.
 */
package com.tf.show.filter.drawingml.impl;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class PassThroughHandler extends BaseDrawingMLHandler {

	public PassThroughHandler(DrawingMLContentHandler owner) {
		super(owner, new String[0]);
	}

	@Override
	public final void startElement(String qName, Attributes att) throws SAXException {
		super.startElement(qName, att);
	}
    
}
