/*
 * Parses an extension list into a DrawingMLCTOfficeArtExtensionList whose single
 * _EG_OfficeArtExtensionList slot is filled by a helper group handler. getNewHandler lets a fresh
 * OfficeArtExtensionListHandler2 pick the handler for each child tag. When it finds one, it starts
 * the helper under "_EG_OfficeArtExtensionList", the name notifyElementEnd waits for.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class OfficeArtExtensionListHandler extends DrawingMLTagHandler {

	public OfficeArtExtensionListHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
    public final void start(String name, Attributes atts) {
		super.start(name, atts);
		
		// CT_OfficeArtExtensionList
		this.object = new DrawingMLCTOfficeArtExtensionList();
	}
	
	/**
	 * Assigns rather than appends, so if several group helpers finish, the last one's object is
	 * kept.
	 */
	@Override
	public final void notifyElementEnd(String tagName, DrawingMLTagHandler tag_handler) {
		// _EG_OfficeArtExtensionList
		if (tagName.equals("_EG_OfficeArtExtensionList")) {
			((DrawingMLCTOfficeArtExtensionList) object)._EG_OfficeArtExtensionList = (DrawingMLEGOfficeArtExtensionList) tag_handler.getObject();
		}
	}		
	
	@Override
	public final DrawingMLTagHandler getNewHandler(String tagname) {
		OfficeArtExtensionListHandler2 handler = new OfficeArtExtensionListHandler2(getContext());
		DrawingMLTagHandler tagHandler = handler.getHandler(tagname);
		
		if (tagHandler != null) {
			handler.setParent(this);
			handler.start("_EG_OfficeArtExtensionList", null);
		} else {
			tagHandler = null;
		}
		return tagHandler;
	}
}
