/*
 * Makes a new shape from code 20 the current shape. When a from or to attribute exists, the
 * shape's bounds are set to the rectangle spanned by the two points. Points are read as CSS
 * lengths, in px at the top level and in twips inside a group. The parser's callback builds the
 * bounds, using the parent group when the enclosing tag is group.
 */
package com.tf.drawing.openxml.vml.importer;

import com.tf.common.openxml.SAXParserPool;
import com.tf.common.openxml.types.ComplexType;

import java.awt.Point;
import java.awt.Rectangle;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class RectShapeHandler extends ShapeElementHandler {
	
	RectShapeHandler(VmlShapeParser handler) {
		super(handler);
	}

	/**
	 * 요소 시작 처리를 위한 메서드.
	 */
	@Override
	public final void startElement(String localName, Attributes att)
			throws SAXException {
		parser2.curShape = parser2.newShape(20);

		super.startElement(localName, att);

		if (ComplexType.hasAttribute(null, "from", att)
				|| ComplexType.hasAttribute(null, "to", att)) {
			Point from = parsePoint(att.getValue("from"));
			Point to = parsePoint(att.getValue("to"));
			// Min and max put the corners in order so width and height are never negative; from
			// 100,50 to 20,80 gives x 20, y 50, width 80 and height 30.
			int x = Math.min(to.x, from.x);
			int y = Math.min(to.y, from.y);
			int width = Math.max(to.x, from.x) - x;
			int height = Math.max(to.y, from.y) - y;
			com.tf.drawing.GroupShape parentGroup = null;
			if ("group".equals(getParentTag(parser2.tagContext))) {
				parentGroup = (com.tf.drawing.GroupShape) parser2.groups.peek();
			}
			parser2.curShape.setBounds(parser2.callback.createBounds(
					new Rectangle(x, y, width, height), parentGroup));
		}
	}

	private Point parsePoint(String val) {
		// A missing attribute counts as 0,0, so a lone from or to spans from the origin.
		String v = (val == null) ? "0,0" : val;
		String[] vs = SAXParserPool.split(v, ",");
		Point pt = new Point(0, 0);
		CSS2UnitValue.Unit unit = CSS2UnitValue.Unit.px;
		// A non-empty groups stack means a group is open, and then coordinates are read as twips.
		if (!parser2.groups.isEmpty())
			unit = CSS2UnitValue.Unit.twip;
		if (vs != null && vs.length > 0) {
			// An unparseable component leaves that coordinate at 0.
			try {
				pt.x = Math.round(CSS2UnitValue.parseFloat(vs[0], unit));
			} catch (NumberFormatException e) {
			}
		}
		if (vs != null && vs.length > 1) {
			try {
				pt.y = Math.round(CSS2UnitValue.parseFloat(vs[1], unit));
			} catch (NumberFormatException e) {
			}
		}
		return pt;
	}
}
