/*
 * Reads a dash stop element's d and sp attributes into a DrawingMLCTDashStop, parsing each with
 * DrawingMLSTPositivePercentage.parse.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDashStop;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

import org.xml.sax.Attributes;

/**
 * IM proxy for CT_DashStop
 */
public final class DashStopHandler extends DrawingMLTagHandler {

	/**
	 * constructor
	 *
	 * @param context
	 */
	public DashStopHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public final void start(String name, Attributes attributes) {
		super.start(name, attributes);

		object = new DrawingMLCTDashStop();

		String tmp = attributes.getValue("d");
		// Each attribute is optional and parsed on its own. An absent d or sp leaves that field at
		// its model default, and parse failures are not caught here.
		if (tmp != null) {
			((DrawingMLCTDashStop) object).d = DrawingMLSTPositivePercentage.parse(tmp);
		}

		tmp = attributes.getValue("sp");
		if (tmp != null) {
			((DrawingMLCTDashStop) object).sp = DrawingMLSTPositivePercentage.parse(tmp);
		}
	}
}
