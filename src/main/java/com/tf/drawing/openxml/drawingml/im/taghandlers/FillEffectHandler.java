/*
 * Builds a DrawingMLCTFillEffect whose one part is a fill-properties group. The first recognised
 * fill child is routed through a FillPropertiesHandler started under _EG_FillProperties, and the
 * group's result is stored when that name ends.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFillEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class FillEffectHandler extends DrawingMLTagHandler {
	/**
	 * Set when the group is created. After that, getNewHandler returns null for every child, so
	 * only the first fill is kept.
	 */
	private boolean fillPropertiesCreated = false;

	public FillEffectHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public void start(String qName, Attributes attrs){
		super.start(qName, attrs);
		
		object = new DrawingMLCTFillEffect();
	}

	@Override
	public void notifyElementEnd(String qName, DrawingMLTagHandler handler){
		if (qName.equals("_EG_FillProperties")){
			((DrawingMLCTFillEffect)object)._EG_FillProperties = (DrawingMLEGFillProperties)handler.getObject();
		}
	}

	@Override
	public DrawingMLTagHandler getNewHandler(String qName) {
		DrawingMLTagHandler handler = null;
		if(!fillPropertiesCreated) {
			// A new FillPropertiesHandler is built for each child name asked about. It is parented
			// and started only if getHandler returns a handler for that name.
			FillPropertiesHandler fpHandler= new FillPropertiesHandler(getContext());
			handler = fpHandler.getHandler(qName);
			if (handler!=null) {
				fpHandler.setParent(this);
				fpHandler.start("_EG_FillProperties", null);
				fillPropertiesCreated = true;
			}
		}
		
		return handler;
	}
}
