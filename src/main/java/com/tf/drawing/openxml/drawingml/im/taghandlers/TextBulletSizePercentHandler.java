/*
 * Reads a bullet size given as a percentage: start creates the model object and, when a val
 * attribute is present, parses it through the percentage simple type. Without val, the field keeps
 * the value the model gives it.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBulletSizePercent;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextBulletSizePercent;

import org.xml.sax.Attributes;

public final class TextBulletSizePercentHandler extends DrawingMLTagHandler {

	public TextBulletSizePercentHandler(DrawingMLImportContext context) {
		super(context);
	}

	public final void start(String uri, Attributes atts) {
		super.start(uri, atts);
		object = new DrawingMLCTTextBulletSizePercent();
		if (atts.getValue("val") != null) { //$NON-NLS-1$
			((DrawingMLCTTextBulletSizePercent) object).val = DrawingMLSTTextBulletSizePercent.parse(atts.getValue("val")); //$NON-NLS-1$
		}
	}
}
