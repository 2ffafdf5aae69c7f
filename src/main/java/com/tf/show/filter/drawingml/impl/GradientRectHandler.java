/*
 * Parses the optional l, t, r and b percentages into a new relative rectangle and stores its ratio
 * bounds as the tile rectangle of the gradient currently on the context. Edges that are absent
 * keep the rectangle's defaults, so a bare element still produces default bounds.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.gradientmodel.GradientProperty;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.util.DrawingMLFillUtil;

import org.xml.sax.Attributes;

final class GradientRectHandler extends BaseDrawingMLHandler {

	public GradientRectHandler(DrawingMLContentHandler owner) {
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

		// If no gradient has been started on the context, the parsed rectangle is silently
		// dropped.
		GradientProperty gp = getContext().gradient;
		if (gp != null) {
			gp.setTileRect(DrawingMLFillUtil.toRatioBounds(rect));
		}
	}
	
}
