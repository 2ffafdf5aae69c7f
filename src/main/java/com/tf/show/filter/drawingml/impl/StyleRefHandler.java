/*
 * Records one style reference (line, fill, effect or font) into the map that StyleRefsHandler
 * opened on the context. The idx is read at start. At end it is combined with the color and alpha
 * collected from child elements and stored under the matching StyleType.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFontCollectionIndex;

import java.util.HashMap;

import org.xml.sax.Attributes;

final class StyleRefHandler extends BaseDrawingMLHandler {

	/**
	 * Holds the idx parsed at start for use at end. It stays null if no tag has carried an idx,
	 * and endElement then records nothing.
	 */
	Integer index = null;


	public StyleRefHandler(DrawingMLContentHandler owner) {
		super(owner, new String[0]);
	}

	@Override
	public final void startElement(String qName, Attributes atts) {
		if (atts.getValue("idx") != null) {
			// For fontRef the idx is a name resolved through DrawingMLSTFontCollectionIndex. Every
			// other reference has a plain integer idx, and a non-numeric one throws
			// NumberFormatException.
			if (qName.equals("fontRef")) {
				index = DrawingMLSTFontCollectionIndex.fromName(atts.getValue("idx")).idx;
			} else {
				index = Integer.parseInt(atts.getValue("idx"));
			}
		}
	}

	@Override
	public final void endElement(String qName) {
		if (index != null) {
			StyleRef styleRef = new StyleRef();
			styleRef.refIdx = index.intValue();
			DrawingMLMSOColor color = getContext().secondaryColor;
			// When no child color was parsed, a default DrawingMLMSOColor is used, so the stored
			// color is never null.
			styleRef.color = (color != null) ? color : new DrawingMLMSOColor();
			styleRef.alpha = getContext().computeAlpha();

			// The map must have been created by StyleRefsHandler's start tag. A repeated ref type
			// replaces the earlier entry.
			HashMap<StyleType, StyleRef> styleRefs = getContext().properties;

			if (qName.equals("lnRef")) {
				styleRefs.put(StyleType.lnRef, styleRef);
			} else if (qName.equals("fillRef")) {
				styleRefs.put(StyleType.fillRef, styleRef);
			} else if (qName.equals("effectRef")) {
				styleRefs.put(StyleType.effectRef, styleRef);
			} else if (qName.equals("fontRef")) {
				styleRefs.put(StyleType.fontRef, styleRef);
			}

			// Clearing secondaryColor keeps this reference's color from leaking into the next
			// sibling reference.
			getContext().secondaryColor = null;
		}

	}
	
}
