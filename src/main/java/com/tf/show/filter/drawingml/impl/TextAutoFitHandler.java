/*
 * Every start tag sets the context text format's AUTOFIT integer property to 2, whatever
 * attributes the element has.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.TextFormat;
import org.xml.sax.Attributes;

final class TextAutoFitHandler extends BaseDrawingMLHandler {

	public TextAutoFitHandler(DrawingMLContentHandler owner) {
		super(owner, new String[0]);
	}

	@Override
	public final void startElement(String qName, Attributes atts) {
		getContext().textFormat.setIntProperty(TextFormat.AUTOFIT, 2);
	}

}
