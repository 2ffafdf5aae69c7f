package com.tf.drawing.openxml.vml.importer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * group 요소를 읽어들이는 핸들러 입니다.
 */
final class GroupShapeHandler extends ShapeElementHandler {
	
	GroupShapeHandler(VmlShapeParser handler) {
		super(handler);
	}

	/**
	 * 요소 시작 처리를 위한 메서드.
	 */
	@Override
	public final void startElement(String localName, Attributes att)
			throws SAXException {
		// The group must be assigned to curShape before the superclass runs so that shared shape
		// attributes apply to it; it is pushed afterwards.
		parser2.curShape = new com.tf.drawing.GroupShape();

		super.startElement(localName, att);

		parser2.groups.add((com.tf.drawing.GroupShape) parser2.curShape);
	}

	/**
	 * 요소 종료 처리를 위한 메서드.
	 */
	@Override
	public final void endElement(String localName) {
		// The guard keeps an unbalanced end tag from throwing on an empty stack.
		if(!parser2.groups.isEmpty())
			parser2.groups.pop();
		
		super.endElement(localName);
	}
}
