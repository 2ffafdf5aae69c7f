/*
 * Reads the x and y attributes of an adjustable two-dimensional point into a new
 * DrawingMLCTAdjPoint2D; it accepts no child elements.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjPoint2D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

import org.xml.sax.Attributes;

/**
 * 
 * @see CT_AdjPoint2D
 */
public final class AdjPoint2DHandler extends DrawingMLTagHandler {

	public AdjPoint2DHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final void start(String name, Attributes attrs) {
		super.start(name, attrs);
		// Creates a new point on each start call; an absent attribute leaves its field at the
		// default.
		object = new DrawingMLCTAdjPoint2D();

		for (int i = 0, iLen = attrs.getLength(); i < iLen; i++) {
			// Matching uses the local name, so any namespace prefix on the attribute is ignored,
			// and attributes other than x and y are skipped.
			String attName = attrs.getLocalName(i);
			String attValue = attrs.getValue(i);
			DrawingMLCTAdjPoint2D obj = (DrawingMLCTAdjPoint2D) this.object;
		
			if (attName.equals("x")) {
				obj.x = DrawingMLSTAdjCoordinate.parse(attValue);
			} else if (attName.equals("y")) {
				obj.y = DrawingMLSTAdjCoordinate.parse(attValue);
			}
		}
	}
}
