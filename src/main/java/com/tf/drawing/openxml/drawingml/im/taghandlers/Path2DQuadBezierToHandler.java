/*
 * Reads a quadBezTo command: start creates a DrawingMLCTPath2DQuadBezierTo, and each pt child's
 * DrawingMLCTAdjPoint2D is appended with addPoint when its AdjPoint2DHandler ends.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DQuadBezierTo;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class Path2DQuadBezierToHandler extends DrawingMLTagHandler {
	public Path2DQuadBezierToHandler(DrawingMLImportContext context) {
		super(context);
	}

    @Override
	public final void start(String namespaceURI, Attributes atts) {
		super.start(namespaceURI, atts);
		object = new DrawingMLCTPath2DQuadBezierTo();
	}

    @Override
    public final DrawingMLTagHandler getNewHandler(String localName) {
    	// No count check is made, so every pt is accepted in document order; this handler does not
    	// enforce how many points the segment has.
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
			((DrawingMLCTPath2DQuadBezierTo) object).addPoint((DrawingMLCTAdjPoint2D) handler.getObject());
		}
	}
}
