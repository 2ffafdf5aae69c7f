/*
 * Turns an effect-reference element into a DrawingMLCTEffectReference, copying its ref attribute
 * as a string.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectReference;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class EffectReferenceHandler extends DrawingMLTagHandler {
	public EffectReferenceHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public void start(String qName, Attributes attrs){
		super.start(qName, attrs);
		object = new DrawingMLCTEffectReference();
		
		// When ref is absent, the field keeps the value that DrawingMLCTEffectReference starts
		// with.
		if(attrs.getValue("ref") != null){
			((DrawingMLCTEffectReference)object).ref = attrs.getValue("ref");
		}
	}
}
