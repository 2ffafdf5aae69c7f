/*
 * Builds an adjust-handle list model and fills it with choice objects parsed by helper handlers.
 * For each child tag, getNewHandler makes a fresh AdjustHandleListHandler and asks it for the
 * tag's handler. When it gets one, it starts that helper under the name
 * "_CT_AdjustHandleListChoice". notifyElementEnd checks for that same name and appends the
 * finished choice to the list.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjustHandleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjustHandleListChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class AdjustHandleListHandler2 extends DrawingMLTagHandler {

	public AdjustHandleListHandler2(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final void start(String name, Attributes atts) {
		super.start(name, atts);
		
		// CT_AdjustHandleList
		this.object = new DrawingMLCTAdjustHandleList();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void notifyElementEnd(String tag_name, DrawingMLTagHandler tag_handler) {
		if (tag_name.equals("_CT_AdjustHandleListChoice")) {
			DrawingMLCTAdjustHandleList CTAdjustHandleList = (DrawingMLCTAdjustHandleList) object;

			DrawingMLCTAdjustHandleListChoice handle = (DrawingMLCTAdjustHandleListChoice) tag_handler.getObject();
			// Appended, not assigned, so every choice is kept in arrival order and repeats are
			// allowed.
			CTAdjustHandleList._CT_AdjustHandleListChoices.add(handle);
		}
	}

	@Override
	public final DrawingMLTagHandler getNewHandler(String tagname) {
		AdjustHandleListHandler handler = new AdjustHandleListHandler(getContext());
		DrawingMLTagHandler tagHandler = handler.getHandler(tagname);

		if (tagHandler != null) {
			handler.setParent(this);
			// The helper's start gets null attributes, and this name must match the string tested
			// in notifyElementEnd.
			handler.start("_CT_AdjustHandleListChoice", null);
		} else {
			tagHandler = null;
		}

		return tagHandler;
	}
}
