/*
 * Opens a fresh StyleType-to-StyleRef map on the context at start, which StyleRefHandler fills
 * from child elements. At end each entry is copied onto the target shape and the map is set to
 * null.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.show.doc.drawingmodel.ShowAutoShape;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.xml.sax.Attributes;

final class StyleRefsHandler extends BaseDrawingMLHandler {

	public StyleRefsHandler(DrawingMLContentHandler owner) {
		super(owner, new String[0]);
	}

	@Override
	public final void startElement(String qName, Attributes atts) {
		getContext().properties = new HashMap<StyleType, StyleRef>();
	}

	@Override
	public final void endElement(String qName) {
		// The target shape must be a ShowAutoShape; any other shape throws ClassCastException.
		ShowAutoShape shape = (ShowAutoShape) getTargetShape();
		Map<StyleType, StyleRef> styleRefs = getContext().properties;
		Set<StyleType> keys = styleRefs.keySet();

		for (StyleType key : keys) {
			shape.addStyleRef(key , styleRefs.get(key));
		}

		getContext().properties = null;
	}
	
}
