/*
 * Builds a DrawingMLCTDashStopList by giving every ds child a new DashStopHandler and appending
 * each finished stop in notifyElementEnd. start must run first because both callbacks cast the
 * model it creates.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDashStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDashStopList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * IM proxy for CT_DashStopList
 */
public final class DashStopListHandler extends DrawingMLTagHandler {

	/**
	 * constructor
	 *
	 * @param context
	 */
	public DashStopListHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final void start(String name, Attributes attributes) {
		super.start(name, attributes);

		object = new DrawingMLCTDashStopList();
	}

	@Override
	public final DrawingMLTagHandler getNewHandler(String name) {
		DrawingMLTagHandler handler = null;

		// Only ds is recognized, and any other child name returns null. There is no count limit,
		// so every ds is accepted.
		if (name.equals("ds")) {
			handler = new DashStopHandler(getContext());
			handler.setParent(this);
		}

		return handler;
	}

	@Override
	public final void notifyElementEnd(String name, DrawingMLTagHandler handler) {
		if (name.equals("ds")) {
			DrawingMLCTDashStopList dashStopList = (DrawingMLCTDashStopList) object;
			DrawingMLCTDashStop dashStop = (DrawingMLCTDashStop) handler.getObject();
			// Stops are appended in document order, and duplicates are kept.
			dashStopList.dss.add(dashStop);
		}
	}
}
