/*
 * Reads one path element. start parses the w, h, fill, stroke and extrusionOk attributes into a
 * DrawingMLCTPath2D. Each command child is routed through a new Path2DChoiceHandler, and the
 * finished DrawingMLCTPath2DChoice is appended with addChoice, so commands keep document order.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

import org.xml.sax.Attributes;

public final class Path2DHandler extends DrawingMLTagHandler {
	public Path2DHandler(DrawingMLImportContext context) {
		super(context);
	}

    @Override
	public final void start(String namespaceURI, Attributes atts) {
		super.start(namespaceURI, atts);
		object = new DrawingMLCTPath2D();

		// One variable is reused for each lookup, and an absent attribute leaves its field
		// untouched; fill is kept as the raw string, while stroke and extrusionOk go through
		// stringToBoolean.
		String value;
		value = atts.getValue("w");
		if (value != null) {
			((DrawingMLCTPath2D) object).w = DrawingMLSTPositiveCoordinate.parse(value);
		}

		value = atts.getValue("h");
		if (value != null) {
			((DrawingMLCTPath2D) object).h = DrawingMLSTPositiveCoordinate.parse(value);
		}

		value = atts.getValue("fill");
		if (value != null) {
			((DrawingMLCTPath2D) object).fill = value;
		}

		value = atts.getValue("stroke");
		if (value != null) {
			((DrawingMLCTPath2D) object).stroke = stringToBoolean(value);
		}

		value = atts.getValue("extrusionOk");
		if (value != null) {
			((DrawingMLCTPath2D) object).extrusionOk = stringToBoolean(value);
		}
	}

    @Override
    public final DrawingMLTagHandler getNewHandler(String localName) {
		// the path choice group resolves the actual child handler for this element
		Path2DChoiceHandler handler = new Path2DChoiceHandler(getContext());
    	DrawingMLTagHandler handler2 = handler.getHandler(localName);
    	if (handler2 != null) {
			// A new choice handler per element is needed because each one accepts a single
			// command; it is started with null attributes under the synthetic name that
			// notifyElementEnd checks for.
			handler.setParent(this);
			handler.start("_CT_Path2DChoice", null);
            return handler2;
    	}
    	return null;
    }

	@Override
	public final void notifyElementEnd(String localName, DrawingMLTagHandler handler) {
		if (localName.equals("_CT_Path2DChoice")) {
			((DrawingMLCTPath2D) object).addChoice((DrawingMLCTPath2DChoice) handler.getObject());
		}
	}
}
