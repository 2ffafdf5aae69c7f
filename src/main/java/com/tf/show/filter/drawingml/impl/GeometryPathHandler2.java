/*
 * Brackets a text run: the start records the current text length as the run start, and the end
 * adds a run carrying the collected run attributes.
 */
package com.tf.show.filter.drawingml.impl;

import org.xml.sax.Attributes;

final class GeometryPathHandler2 extends BaseDrawingMLHandler {

	public GeometryPathHandler2(DrawingMLContentHandler drawingMLContentHandler) {
		super(drawingMLContentHandler, new String[0]);
	}

	@Override
	public final void startElement(java.lang.String localName, Attributes attributes) {
		getContext().textState.runStart = getContext().textState.getLength();
	}

	@Override
	public final void endElement(java.lang.String name) {
		getContext().textState.addRun(getContext().runAttributes);
		// Clearing the attributes keeps one run's formatting from carrying into the next.
		getContext().runAttributes = null;
	}
}
