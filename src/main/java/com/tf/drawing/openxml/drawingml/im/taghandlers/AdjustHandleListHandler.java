/*
 * Builds a DrawingMLCTAdjustHandleListChoice from a handle-list element by handing at most one
 * child, either ahXY or ahPolar, to a handler of its own. start creates the choice object,
 * getNewHandler creates the child handler and parents it here, and notifyElementEnd copies the
 * child's finished object into the choice's single object field.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjustHandleListChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPolarAdjustHandle;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTXYAdjustHandle;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.NamedElementHandler;

import org.xml.sax.Attributes;

public final class AdjustHandleListHandler extends NamedElementHandler {
	/**
	 * Set when the first ahXY or ahPolar child gets a handler; from then on every child name gets
	 * null.
	 */
	private boolean handleCreated = false;

	public AdjustHandleListHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public void start(String qName, Attributes attrs){
		super.start(qName, attrs);
		object = new DrawingMLCTAdjustHandleListChoice();
	}

	@Override
	public DrawingMLTagHandler getNewHandler(String qName) {
		DrawingMLTagHandler handler = null;
		if(!handleCreated) {
			if (qName.equals("ahXY")){
				handler = new AdjustHandleHandler(getContext());
				handler.setParent(this);
				handleCreated = true;
			}else if(qName.equals("ahPolar")){
				handler = new PolarAdjustHandleHandler(getContext());
				handler.setParent(this);
				handleCreated = true;
			}
		}
		return handler;
	}
	
	@Override
	public void notifyElementEnd(String qName, DrawingMLTagHandler handler){
		// Each cast matches the handler class that getNewHandler chose for the name:
		// AdjustHandleHandler for ahXY and PolarAdjustHandleHandler for ahPolar.
		if (qName.equals("ahXY")){
			((DrawingMLCTAdjustHandleListChoice)object).object = (DrawingMLCTXYAdjustHandle)handler.getObject();
		}
		else if(qName.equals("ahPolar")){
			((DrawingMLCTAdjustHandleListChoice)object).object = (DrawingMLCTPolarAdjustHandle)handler.getObject();
		}
		// The end is passed on to NamedElementHandler only after the choice has been filled.
		super.notifyElementEnd(qName, handler);
	}
}
