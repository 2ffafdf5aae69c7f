/*
 * Reads a list of paths: start creates a DrawingMLCTPath2DList, each path child gets a fresh
 * Path2DHandler, and notifyElementEnd appends the finished DrawingMLCTPath2D with addPath, keeping
 * document order.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class Path2DListHandler extends DrawingMLTagHandler {
	public Path2DListHandler(DrawingMLImportContext context) {
		super(context);
	}

    @Override
	public final void start(String namespaceURI, Attributes atts) {
		super.start(namespaceURI, atts);
		object = new DrawingMLCTPath2DList();
	}

    @Override
    public final DrawingMLTagHandler getNewHandler(String localName) {
    	DrawingMLTagHandler handler = null;
    	// Every path child is accepted with no limit; any other name leaves handler null, and that
    	// null is returned.
    	if (localName.equals("path")) {
    		handler = new Path2DHandler(getContext());
    		handler.setParent(this);
    	}

    	return handler;
    }

	@Override
	public final void notifyElementEnd(String localName, DrawingMLTagHandler handler) {
		if (localName.equals("path")) {
			((DrawingMLCTPath2DList) object).addPath((DrawingMLCTPath2D) handler.getObject());
		}
	}
}
