/*
 * Collects every extraClrScheme child of a color scheme list into a new
 * DrawingMLCTColorSchemeList. Each such child is parsed by a ColorSchemeAndMappingHandler, and any
 * number of them are accepted.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorSchemeAndMapping;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorSchemeList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * 
 * @see CT_ColorSchemeList
 */
public final class ColorSchemeListHandler extends DrawingMLTagHandler {

	public ColorSchemeListHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final void start(String name, Attributes attrs) {
		super.start(name, attrs);
		object = new DrawingMLCTColorSchemeList();
	}

	@Override
	public final DrawingMLTagHandler getNewHandler(String name) {
		DrawingMLTagHandler handler = null;

		// Unlike the single slots of a color scheme, repeated extraClrScheme elements are all
		// accepted; any other name gets no handler.
		if (name.equals("extraClrScheme")) {
			handler = new ColorSchemeAndMappingHandler(getContext());
			handler.setParent(this);
		} else {
			handler = null;
		}

		return handler;
	}

	@Override
	public final void notifyElementEnd(String elemName, DrawingMLTagHandler child) {
		// Appending when each child ends keeps the list in the order the elements closed, which
		// for siblings is document order.
		if (elemName.equals("extraClrScheme")) {
			((DrawingMLCTColorSchemeList) this.object).extraClrSchemes.add((DrawingMLCTColorSchemeAndMapping) child.getObject());
		}
	}
}
