/*
 * Reads a cubicBezTo command: each pt child gets its own AdjPoint2DHandler, and when it ends, its
 * DrawingMLCTAdjPoint2D is appended to the DrawingMLCTPath2DCubicBezierTo with addPoint.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DCubicBezierTo;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class Path2DCubicBezierToHandler extends DrawingMLTagHandler {
	public Path2DCubicBezierToHandler(DrawingMLImportContext context) {
		super(context);
	}

    @Override
	public final void start(String namespaceURI, Attributes atts) {
		super.start(namespaceURI, atts);
		object = new DrawingMLCTPath2DCubicBezierTo();
	}

    @Override
    public final DrawingMLTagHandler getNewHandler(String localName) {
    	// Unlike lnTo and moveTo, there is no one-child flag here, so every pt is accepted and the
    	// points keep document order; any other name gives null.
    	if (localName.equals("pt")) {
			AdjPoint2DHandler handler = new AdjPoint2DHandler(getContext());
			handler.setParent(this);

    		return handler;
    	}

    	return null;
    }

	@Override
	public final void notifyElementEnd(String localName, DrawingMLTagHandler handler) {
		if (localName.equals("pt")) {
			((DrawingMLCTPath2DCubicBezierTo) object).addPoint((DrawingMLCTAdjPoint2D) handler.getObject());
		}
	}
}
