package com.tf.drawing.openxml.vml.importer;

import com.tf.common.openxml.types.ComplexType;
import com.tf.drawing.AutoShape;
import com.tf.drawing.openxml.vml.im.types.CT_Shape;
import com.tf.drawing.vml.VmlPath;

import java.awt.Point;
import java.awt.Rectangle;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * polyline 요소를 읽어들이는 핸들러 입니다.
 */
final class PolylineShapeHandler extends ShapeElementHandler {

	PolylineShapeHandler(VmlShapeParser handler) {
		super(handler);
	}

	/**
	 * 요소 시작 처리를 위한 메서드.
	 */
	@Override
	public final void startElement(String localName, Attributes att)
			throws SAXException {
		// Polylines are built as AutoShapes with a path, so the cast at the end relies on this
		// shape type.
		parser2.curShape = parser2.newShape(0);

		super.startElement(localName, att);

		// Without points the default runs from 0,0 to 150,150; if parsing fails the default is
		// kept.
		Point[] points = { new Point(0, 0), new Point(150, 150) };
		if (ComplexType.hasAttribute(null, "points", att)) {
			try {
				points = CT_Shape.parsePoints(att);
			} catch (SAXException e) {
			}
		}
		// Create the bounding rectangle
		Rectangle rect = new Rectangle();
		// find minimum x
		int minX = points[0].x;
		// The loops require at least one point, because points[0] is read unguarded.
		for (int i = 1; i < points.length; i++) {
			if (points[i].x < minX)
				minX = points[i].x;
		}
		rect.x = minX;
		// find minimum y
		int minY = points[0].y;
		for (int i = 1; i < points.length; i++) {
			if (points[i].y < minY)
				minY = points[i].y;
		}
		rect.y = minY;
		// find maximum x
		int maxX = points[0].x;
		for (int i = 1; i < points.length; i++) {
			if (points[i].x > maxX)
				maxX = points[i].x;
		}
		rect.width = maxX - rect.x;
		int maxY = points[0].y;
		for (int i = 1; i < points.length; i++) {
			if (points[i].y > maxY)
				maxY = points[i].y;
		}
		rect.height = maxY - rect.y;
		com.tf.drawing.GroupShape parentGroup = null;
		if ("group".equals(getParentTag(parser2.tagContext))) {
			parentGroup = (com.tf.drawing.GroupShape) parser2.groups.peek();
		}
		parser2.curShape.setBounds(parser2.callback.createBounds(rect,
				parentGroup));
		// Translate moved points
		for (int i = 0; i < points.length; i++) {
			points[i].x -= rect.x;
			points[i].y -= rect.y;
		}

		// Start building the VmlPath xml string
		StringBuffer path = new StringBuffer();

		// Append the start point
		path.append("m");
		path.append(points[0].x + "," + points[0].y);

		// Append the rest points
		path.append("l");
		for (int i = 1; i < points.length; i++) {
			if (i != 1)
				path.append(',');
			path.append(points[i].x + "," + points[i].y);
		}

		// Check if the last point is same as the start point
		if (points[0].equals(points[points.length - 1])) {
			path.append("xe");
		} else {
			path.append("e");
		}

		// Create the VmlPath and add it to the curShape object
		((AutoShape) parser2.curShape).setPath(new VmlPath(path.toString()));
	}
}
