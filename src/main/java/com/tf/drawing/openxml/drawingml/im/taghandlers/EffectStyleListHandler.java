/*
 * Builds a DrawingMLCTEffectStyleList from an effect-style-list element. Each effectStyle child
 * goes to a new EffectStyleItemHandler, and the item it builds is added to the list when that
 * child ends.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectStyleItem;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectStyleList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class EffectStyleListHandler extends DrawingMLTagHandler {
	public EffectStyleListHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public void start(String qName, Attributes attrs){
		super.start(qName, attrs);
		object = new DrawingMLCTEffectStyleList();
	}

	@Override
	public DrawingMLTagHandler getNewHandler(String qName) {
		EffectStyleItemHandler handler = null;
		// There is no once-only flag, so every effectStyle child gets its own handler; any other
		// name yields null.
		if (qName.equals("effectStyle")) {
			handler = new EffectStyleItemHandler(getContext());
			handler.setParent(this);
		}
		return handler;
	}
	
	@Override
	public void notifyElementEnd(String qName, DrawingMLTagHandler handler){
		// Items are added in the order their elements end, which for sibling elements is document
		// order.
		if (qName.equals("effectStyle")){
			((DrawingMLCTEffectStyleList)object).addEffectStyle( ((DrawingMLCTEffectStyleItem)handler.getObject()) );
		}
	}
}
