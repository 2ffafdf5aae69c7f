/*
 * Reads an effect container element. start copies the optional type and name attributes into a
 * DrawingMLCTEffectContainer, getNewHandler lets an EffectListHandler2 wrapper recognize effect
 * children, and notifyElementEnd appends each finished effect.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectContainer;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * IM proxy for CT_EffectContainer
 */
public final class EffectContainerHandler extends DrawingMLTagHandler {

	/**
	 * constructor
	 *
	 * @param context
	 */
	public EffectContainerHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final void start(String name, Attributes attributes) {
		super.start(name, attributes);

		object = new DrawingMLCTEffectContainer();

		String tmp = attributes.getValue("type");
		// An absent type or name leaves that field at its model default.
		if (tmp != null) {
			((DrawingMLCTEffectContainer) object).type = tmp;
		}
		tmp = attributes.getValue("name");
		if (tmp != null) {
			((DrawingMLCTEffectContainer) object).name = tmp;
		}
	}

	@Override
	public final void notifyElementEnd(String name, DrawingMLTagHandler handler) {
		if (name.equals("_EG_Effect")) {
			DrawingMLCTEffectContainer effectContainer = (DrawingMLCTEffectContainer) object;
			DrawingMLEGEffect egEffect = (DrawingMLEGEffect) handler.getObject();
			// Effects are appended in document order.
			effectContainer._EG_Effects.add(egEffect);
		}
	}

	@Override
	public final DrawingMLTagHandler getNewHandler(String name) {
		DrawingMLTagHandler handler = null;

		// A new wrapper is built for each child name. If it knows the name, it becomes this
		// handler's child and is started as "_EG_Effect" with null attributes. Every matching
		// effect is accepted, with no count limit.
		EffectListHandler2 effectListHandler = new EffectListHandler2(getContext());
		DrawingMLTagHandler subHandler = effectListHandler.getHandler(name);

		if (subHandler != null) {
			handler = subHandler;
			effectListHandler.setParent(this);
			effectListHandler.start("_EG_Effect", null);
		}

		return handler;
	}
}
