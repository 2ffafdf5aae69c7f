/*
 * Reads a custom color element into a DrawingMLCTCustomColor. start copies the optional name
 * attribute, getNewHandler routes the first color child through a ColorChoiceTagHandler wrapper,
 * and notifyElementEnd stores the wrapper's color choice result.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTCustomColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * IM proxy for CT_CustomColor
 */
public final class CustomColorHandler extends DrawingMLTagHandler {
	
	/** colorChoiceHandled */
	private boolean colorChoiceHandled = false;

	/**
	 * constructor
	 *
	 * @param context
	 */
	public CustomColorHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final void start(String name, Attributes attributes) {
		super.start(name, attributes);

		object = new DrawingMLCTCustomColor();

		String tmp = attributes.getValue("name");
		// A missing name attribute leaves the model's name at its default.
		if (tmp != null) {
			((DrawingMLCTCustomColor) object).name = tmp;
		}
	}

	@Override
	public final void notifyElementEnd(String name, DrawingMLTagHandler handler) {
		if (name.equals("_EG_ColorChoice")) {
			((DrawingMLCTCustomColor) object)._EG_ColorChoice = (DrawingMLEGColorChoice) handler.getObject();
		}
	}

	@Override
	public final DrawingMLTagHandler getNewHandler(String name) {
		DrawingMLTagHandler handler = null;

		// Only one color child is accepted; after a match, later children get null.
		if (colorChoiceHandled == false) {
			ColorChoiceTagHandler colorChoiceHandler = new ColorChoiceTagHandler(getContext());
			// A fresh wrapper is built on each call and asked whether name is a color element; a
			// non-color name returns null and leaves the flag unset.
			DrawingMLTagHandler subHandler = colorChoiceHandler.getHandler(name);

			if (subHandler != null) {
				handler = subHandler;
				colorChoiceHandler.setParent(this);
				// The wrapper is started under "_EG_ColorChoice", the name notifyElementEnd
				// matches, with null attributes.
				colorChoiceHandler.start("_EG_ColorChoice", null);
				colorChoiceHandled = true;
			}
		}

		return handler;
	}
}
