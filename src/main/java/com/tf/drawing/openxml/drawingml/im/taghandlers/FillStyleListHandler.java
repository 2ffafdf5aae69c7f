/*
 * Builds a DrawingMLCTFillStyleList. Each recognised fill child is routed through its own
 * FillPropertiesHandler group, and the group's result is appended when it ends under
 * _EG_FillProperties.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFillStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class FillStyleListHandler extends DrawingMLTagHandler {
	public FillStyleListHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public void start(String qName, Attributes attrs){
		super.start(qName, attrs);
		object = new DrawingMLCTFillStyleList();
	}

	@Override
	public void notifyElementEnd(String qName, DrawingMLTagHandler handler){
		// Results are appended in the order the groups end, one result per fill child.
		if (qName.equals("_EG_FillProperties")){
			((DrawingMLCTFillStyleList)object).addFillProperties( (DrawingMLEGFillProperties)handler.getObject() );
		}
	}

	@Override
	public DrawingMLTagHandler getNewHandler(String qName) {
		// Unlike the single-fill handlers, this one has no flag, so every fill child starts a new
		// group. An unrecognised name returns null without the group being parented or started.
		FillPropertiesHandler fpHandler = new FillPropertiesHandler(getContext());

		DrawingMLTagHandler handler = fpHandler.getHandler(qName);
		if(handler!=null) {
			fpHandler.setParent(this);
			fpHandler.start("_EG_FillProperties", null);
		}

		return handler;
	}
}
