/*
 * Reads a moveTo command: start creates a DrawingMLCTPath2DMoveTo, and its pt child is parsed by
 * an AdjPoint2DHandler whose DrawingMLCTAdjPoint2D is stored in the command's pt field.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DMoveTo;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class Path2DMoveToHandler extends DrawingMLTagHandler {
	public Path2DMoveToHandler(DrawingMLImportContext context) {
		super(context);
	}

    @Override
	public final void start(String namespaceURI, Attributes atts) {
		super.start(namespaceURI, atts);
		object = new DrawingMLCTPath2DMoveTo();
	}

    /**
     * Guards against a second pt: only the first one gets a handler, and later pt elements or
     * other names return null, so at most one point handler is created.
     */
    private boolean childAdded = false;
    @Override
    public final DrawingMLTagHandler getNewHandler(String localName) {
		if (localName.equals("pt")) {
			if (!childAdded) {
				AdjPoint2DHandler handler = new AdjPoint2DHandler(getContext());
				handler.setParent(this);

				childAdded = true;
				return handler;
			}
		}

    	return null;
    }

	@Override
	public final void notifyElementEnd(String localName, DrawingMLTagHandler handler) {
		if (localName.equals("pt")) {
			((DrawingMLCTPath2DMoveTo) object).pt = (DrawingMLCTAdjPoint2D) handler.getObject();
		}
	}
}
