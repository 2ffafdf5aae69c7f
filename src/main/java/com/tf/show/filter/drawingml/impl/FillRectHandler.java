/*
 * Converts the l, t, r and b attributes of one element into ratio bounds. A fresh rectangle is
 * built on every start tag, and each edge that is present is parsed as a percentage. Absent edges
 * keep the rectangle's defaults, and setRatioBounds replaces any bounds set earlier.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.util.DrawingMLFillUtil;

import org.xml.sax.Attributes;

/**
 * Builds a relative rectangle from optional edge percentages and stores it as the picture source
 * rectangle.
 */
final class FillRectHandler extends BaseDrawingMLHandler {

	public FillRectHandler(DrawingMLContentHandler owner) {
		super(owner, new String[0]);
	}

	@Override
	public final void startElement(String qName, Attributes atts) {
		DrawingMLCTRelativeRect rect = new DrawingMLCTRelativeRect();

		if (atts.getValue("l") != null) {
			rect.l = DrawingMLSTPercentage.parse(atts.getValue("l"));
		}
		if (atts.getValue("t") != null) {
			rect.t = DrawingMLSTPercentage.parse(atts.getValue("t"));
		}
		if (atts.getValue("r") != null) {
			rect.r = DrawingMLSTPercentage.parse(atts.getValue("r"));
		}
		if (atts.getValue("b") != null) {
			rect.b = DrawingMLSTPercentage.parse(atts.getValue("b"));
		}

		// blipFormat must already be on the context, because this handler never creates one; a
		// null value throws here.
		getContext().blipFormat.setRatioBounds(DrawingMLFillUtil.toRatioBounds(rect));
	}

}
