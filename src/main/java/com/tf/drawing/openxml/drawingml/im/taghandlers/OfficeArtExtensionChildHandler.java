/*
 * Handles every element nested inside an extension, at any depth, by returning another such
 * handler for each tag; it builds no model object.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

final class OfficeArtExtensionChildHandler extends DrawingMLTagHandler {

	/**
	 * The extension handler shared by the whole nested chain.
	 */
	final OfficeArtExtensionHandler owner;
	
    public OfficeArtExtensionChildHandler(OfficeArtExtensionHandler owner, DrawingMLImportContext context) {
		super(context);
		this.owner = owner;
	}

	// Always returns a new handler
	@Override
	public final DrawingMLTagHandler getHandler(String tagName) {
		OfficeArtExtensionChildHandler childHandler = new OfficeArtExtensionChildHandler(this.owner, getContext());
		childHandler.setParent(this);
		return childHandler;
	}
}
