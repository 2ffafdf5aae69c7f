/*
 * Handles an element that holds one color choice, such as a scheme color slot. Its first
 * recognised child is routed through a ColorChoiceTagHandler, and the resulting choice object is
 * stored in a new DrawingMLCTColor. In picture import, the choice handler's color data is also
 * merged into a ColorContext.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * 
 * @see CT_Color
 */
public final class ColorHandler extends DrawingMLTagHandler {

	/**
	 * Created only when the import type is PICTURE; null otherwise.
	 */
	ColorContext colorContext = null;
	/**
	 * Set when the first recognised child is found and never cleared, so every later child gets no
	 * handler.
	 */
	private boolean choiceStarted = false;

	public ColorHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final void start(String name, Attributes attrs) {
		super.start(name, attrs);
		object = new DrawingMLCTColor();

		if (getContext().type == Type.PICTURE) {
			colorContext = new ColorContext();
		}
	}

	@Override
	public final void notifyElementEnd(String elemName, DrawingMLTagHandler child) {
		if (getContext().type == Type.PICTURE) {
			// In picture mode the choice handler's picture data is merged as well as its object
			// being stored.
			if (elemName.equals("_EG_ColorChoice")) {
				ColorChoiceTagHandler handler = (ColorChoiceTagHandler) child;
				colorContext.mergeFrom(handler.pictureContext);
				((DrawingMLCTColor) object)._EG_ColorChoice = (DrawingMLEGColorChoice) handler.getObject();
			}
		} else {
			if (elemName.equals("_EG_ColorChoice")) {
				((DrawingMLCTColor) object)._EG_ColorChoice = (DrawingMLEGColorChoice) child.getObject();
			}
		}
	}
	
	@Override
	public final DrawingMLTagHandler getNewHandler(String name) {
		DrawingMLTagHandler handler = null;
		if (!choiceStarted) {
			DrawingMLTagHandler pickHandler = new ColorChoiceTagHandler(getContext());
			// The intermediate handler is asked for the child's handler first. It is attached and
			// started, under the name _EG_ColorChoice and with null attributes, only when it
			// recognises the child. Otherwise it is dropped and null is returned.
			handler = pickHandler.getHandler(name); // name is tag of choice.
			
			if (handler != null) {
				pickHandler.setParent(this);
				pickHandler.start("_EG_ColorChoice", null);
				choiceStarted = true;
			}
		}
		
		return handler;
	}
}
