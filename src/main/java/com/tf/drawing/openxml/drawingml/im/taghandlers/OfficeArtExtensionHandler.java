/*
 * Parses one extension element into a DrawingMLCTOfficeArtExtension that holds its uri attribute.
 * Every child element, whatever its tag, goes to an OfficeArtExtensionChildHandler that records
 * this handler as its owner.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtension;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class OfficeArtExtensionHandler extends DrawingMLTagHandler {

	public OfficeArtExtensionHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final void start(String name, Attributes atts) {
		super.start(name, atts);
		
		object = new DrawingMLCTOfficeArtExtension();
		
		if (atts.getValue("uri") != null) {
			((DrawingMLCTOfficeArtExtension) object).uri = atts.getValue("uri");
		}
	}	
	
	@Override
	public final DrawingMLTagHandler getNewHandler(String tagname) {
		// There is no notifyElementEnd override here, so uri is the only data this class puts on
		// the model.
		OfficeArtExtensionChildHandler handler = new OfficeArtExtensionChildHandler(this, getContext());
		handler.setParent(this);
		return handler;
	}
}
