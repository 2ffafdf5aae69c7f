package com.tf.drawing.openxml.vml.importer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * image 요소를 읽어들이는 핸들러 입니다.
 */
final class ImageShapeHandler extends ShapeElementHandler {
	
	ImageShapeHandler(VmlShapeParser handler) {
		super(handler);
	}

	/**
	 * 요소 시작 처리를 위한 메서드.
	 */
	@Override
	public final void startElement(final String localName, final Attributes att) throws SAXException {
		// Blip attributes are read only after the superclass has set up the shape, which it needs
		// to be in place.
		parser2.curShape = parser2.newShape(75);

		super.startElement(localName, att);
		parser2.fillBlipFormat(att);		
	}

}
