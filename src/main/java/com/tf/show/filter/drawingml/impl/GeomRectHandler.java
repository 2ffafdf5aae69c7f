/*
 * Builds a geometry rectangle from the optional l, t, r and b attributes, each parsed as an
 * adjustable coordinate. It stores the rectangle as the shared properties' rect, replacing any
 * earlier one.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomRect;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

import org.xml.sax.Attributes;

final class GeomRectHandler extends BaseDrawingMLHandler {
	public GeomRectHandler(DrawingMLContentHandler drawingMLContentHandler) {
		super(drawingMLContentHandler, new String[0]);
	}
	
	@Override
	public final void startElement(java.lang.String localName, Attributes attributes) {
		DrawingMLCTGeomRect geomRect = new DrawingMLCTGeomRect();
		// An absent attribute leaves that side at the new model's default value.
		if(attributes.getValue("l") != null){
			geomRect.l = DrawingMLSTAdjCoordinate.parse(attributes.getValue("l"));
		}
		if(attributes.getValue("t") != null){
			geomRect.t = DrawingMLSTAdjCoordinate.parse(attributes.getValue("t"));
		}
		if(attributes.getValue("r") != null){
			geomRect.r = DrawingMLSTAdjCoordinate.parse(attributes.getValue("r"));
		}
		if(attributes.getValue("b") != null){
			geomRect.b = DrawingMLSTAdjCoordinate.parse(attributes.getValue("b"));
		}
		getContext().rect = geomRect;
	}
}
