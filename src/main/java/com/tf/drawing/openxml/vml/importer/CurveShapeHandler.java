/*
 * Starts a shape element by making a new shape from code 3 the parser's current shape, then
 * handing off to the shared start handling in ShapeElementHandler.
 */
package com.tf.drawing.openxml.vml.importer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class CurveShapeHandler extends ShapeElementHandler {
	
	CurveShapeHandler(VmlShapeParser handler) {
		super(handler);
	}

	/**
	 * 요소 시작 처리를 위한 메서드.
	 */
	@Override
	public final void startElement(String localName, Attributes att)
			throws SAXException {
		// The new shape is assigned first, so the superclass start handling runs with it already
		// current.
		parser2.curShape = parser2.newShape(3);

		super.startElement(localName, att);
	}

}
