/*
 * Reads an lnTo command: start creates a DrawingMLCTPath2DLineTo, and its pt child is parsed by an
 * AdjPoint2DHandler whose DrawingMLCTAdjPoint2D is stored in the command's pt field.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DLineTo;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class Path2DLineToHandler extends DrawingMLTagHandler {
	public Path2DLineToHandler(DrawingMLImportContext context) {
		super(context);
	}

    @Override
	public final void start(String namespaceURI, Attributes atts) {
		super.start(namespaceURI, atts);
		object = new DrawingMLCTPath2DLineTo();
	}

    /**
     * Only the first pt gets a handler, while later pt elements and any other name return null, so
     * at most one point handler is created per command.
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
			((DrawingMLCTPath2DLineTo) object).pt = (DrawingMLCTAdjPoint2D) handler.getObject();
		}
	}
}
