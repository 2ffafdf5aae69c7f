/*
 * Reads a bullet size given in points: start creates the model object and parses any val attribute
 * with the text font-size simple type, the same type used for run sizes. With no val, the field is
 * left as the model sets it.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBulletSizePoint;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextFontSize;

import org.xml.sax.Attributes;

public final class TextBulletSizePointHandler extends DrawingMLTagHandler {

	public TextBulletSizePointHandler(DrawingMLImportContext context) {
		super(context);
	}

	public final void start(String uri, Attributes atts) {
		super.start(uri, atts);
		object = new DrawingMLCTTextBulletSizePoint();
		if (atts.getValue("val") != null) { //$NON-NLS-1$
			((DrawingMLCTTextBulletSizePoint) object).val = DrawingMLSTTextFontSize.parse(atts.getValue("val")); //$NON-NLS-1$
		}
	}
}
