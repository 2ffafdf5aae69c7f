/*
 * Holds one path command. Path2DHandler creates a fresh Path2DChoiceHandler for each command
 * element and asks it, through getHandler, for the command's handler. getNewHandler builds a
 * handler for close, moveTo, lnTo, arcTo, quadBezTo or cubicBezTo. notifyElementEnd stores that
 * command's model as the object of a DrawingMLCTPath2DChoice, then passes the notification on to
 * NamedElementHandler.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DArcTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DClose;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DCubicBezierTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DLineTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DMoveTo;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DQuadBezierTo;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;

import org.xml.sax.Attributes;

public final class Path2DChoiceHandler extends NamedElementHandler {
	public Path2DChoiceHandler(DrawingMLImportContext context) {
		super(context);
	}

    @Override
	public final void start(String namespaceURI, Attributes atts) {
		super.start(namespaceURI, atts);
		object = new DrawingMLCTPath2DChoice();
	}

    /**
     * Set by the first recognised command, so one choice instance accepts a single child and any
     * further name yields null; an unknown name leaves it false.
     */
    private boolean childAdded = false;
    @Override
    public final DrawingMLTagHandler getNewHandler(String localName) {
		if (!childAdded) {
	    	if (localName.equals("close")) {
				// close carries no data, so an EmptyElementHandler only tracks the element, and
				// its model is built afresh in notifyElementEnd.
				EmptyElementHandler handler = new EmptyElementHandler(getContext());
				handler.setParent(this);

				childAdded = true;
	    		return handler;
	    	} else if (localName.equals("moveTo")) {
				Path2DMoveToHandler handler = new Path2DMoveToHandler(getContext());
				handler.setParent(this);

				childAdded = true;
	    		return handler;
	    	} else if (localName.equals("lnTo")) {
				Path2DLineToHandler handler = new Path2DLineToHandler(getContext());
				handler.setParent(this);

				childAdded = true;
	    		return handler;
	    	} else if (localName.equals("arcTo")) {
				Path2DArcToHandler handler = new Path2DArcToHandler(getContext());
				handler.setParent(this);

				childAdded = true;
	    		return handler;
	    	} else if (localName.equals("quadBezTo")) {
				Path2DQuadBezierToHandler handler = new Path2DQuadBezierToHandler(getContext());
				handler.setParent(this);

				childAdded = true;
	    		return handler;
	    	} else if (localName.equals("cubicBezTo")) {
				Path2DCubicBezierToHandler handler = new Path2DCubicBezierToHandler(getContext());
				handler.setParent(this);

				childAdded = true;
	    		return handler;
	    	}
		}

    	return null;
    }

	@Override
	public final void notifyElementEnd(String localName, DrawingMLTagHandler handler) {
		// Each branch casts the child's object to the model type for that name, so the name must
		// match the handler chosen in getNewHandler; close ignores the handler's object and stores
		// a new DrawingMLCTPath2DClose.
		if (localName.equals("close")) {
			((DrawingMLCTPath2DChoice) object).object = new DrawingMLCTPath2DClose();
		} else if (localName.equals("moveTo")) {
			((DrawingMLCTPath2DChoice) object).object = ((DrawingMLCTPath2DMoveTo) handler.getObject());
		} else if (localName.equals("lnTo")) {
			((DrawingMLCTPath2DChoice) object).object = ((DrawingMLCTPath2DLineTo) handler.getObject());
		} else if (localName.equals("arcTo")) {
			((DrawingMLCTPath2DChoice) object).object = ((DrawingMLCTPath2DArcTo) handler.getObject());
		} else if (localName.equals("quadBezTo")) {
			((DrawingMLCTPath2DChoice) object).object = ((DrawingMLCTPath2DQuadBezierTo) handler.getObject());
		} else if (localName.equals("cubicBezTo")) {
			((DrawingMLCTPath2DChoice) object).object = ((DrawingMLCTPath2DCubicBezierTo) handler.getObject());
		}
		// Reached after the command is stored, for every element name, including names that match
		// no branch above.
		super.notifyElementEnd(localName, handler);
	}
}
