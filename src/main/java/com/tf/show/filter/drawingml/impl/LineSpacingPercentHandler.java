/*
 * Maps a percentage spacing value onto the context's default text attributes. It sets line
 * spacing, space above or space below according to whether the element name is lnSpc, spcBef or
 * spcAft. An element without val, or with any other name, changes nothing.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextSpacingPercent;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextPropertyUtil;

import org.xml.sax.Attributes;

final class LineSpacingPercentHandler extends BaseDrawingMLHandler {

	public LineSpacingPercentHandler(DrawingMLContentHandler owner) {
		super(owner, new String[0]);
	}

	@Override
	public final void startElement(String qName, Attributes atts) {
		String val = atts.getValue("val");

		if (val != null) {
			SimpleAttributeSet attr = getContext().defaultAttributes;
			// Integer division truncates: a parsed value of 150000 gives 150, and 99999 gives 99.
			int fractPercent = DrawingMLSTTextSpacingPercent.parse(val).value.value.intValue() / 1000;
			String elementName = getElementName();

			if (elementName.equals("lnSpc")) {
				TextPropertyUtil.setLineSpacing(attr, fractPercent);
			} else if (elementName.equals("spcBef")) {
				TextPropertyUtil.setSpaceAbove(attr, fractPercent);
			} else if (elementName.equals("spcAft")) {
				TextPropertyUtil.setSpaceBelow(attr, fractPercent);
			}

		}
	}

}
