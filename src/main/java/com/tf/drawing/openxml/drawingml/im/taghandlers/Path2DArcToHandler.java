/*
 * Reads an arcTo path command: start creates a DrawingMLCTPath2DArcTo and fills the radii wR and
 * hR as adjust coordinates and the angles stAng and swAng as adjust angles.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DArcTo;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

import org.xml.sax.Attributes;

public final class Path2DArcToHandler extends DrawingMLTagHandler {
	public Path2DArcToHandler(DrawingMLImportContext context) {
		super(context);
	}

    @Override
	public final void start(String namespaceURI, Attributes atts) {
		super.start(namespaceURI, atts);
		object = new DrawingMLCTPath2DArcTo();

		// Each attribute is looked up by name and parsed only when present, so attribute order
		// does not matter and a missing one leaves its field at the model's default.
		if (atts.getValue("wR") != null) {
			((DrawingMLCTPath2DArcTo) object).wR = DrawingMLSTAdjCoordinate.parse(atts.getValue("wR"));
		}

		if (atts.getValue("hR") != null) {
			((DrawingMLCTPath2DArcTo) object).hR = DrawingMLSTAdjCoordinate.parse(atts.getValue("hR"));
		}

		if (atts.getValue("stAng") != null) {
			((DrawingMLCTPath2DArcTo) object).stAng = DrawingMLSTAdjAngle.parse(atts.getValue("stAng"));
		}

		if (atts.getValue("swAng") != null) {
			((DrawingMLCTPath2DArcTo) object).swAng = DrawingMLSTAdjAngle.parse(atts.getValue("swAng"));
		}
	}
}
