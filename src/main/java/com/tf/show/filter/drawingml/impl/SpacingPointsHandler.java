/*
 * Maps a point spacing value onto the context's default text attributes, selected by the lnSpc,
 * spcBef or spcAft element name. The result is negative for positive input, unlike the positive
 * values LineSpacingPercentHandler passes to the same setters.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextSpacingPoint;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextPropertyUtil;

import org.xml.sax.Attributes;

final class SpacingPointsHandler extends BaseDrawingMLHandler {

	public SpacingPointsHandler(DrawingMLContentHandler owner) {
		super(owner, new String[0]);
	}

	@Override
	public final void startElement(String qName, Attributes atts) {
		String val = atts.getValue("val");

		if (val != null) {
			SimpleAttributeSet attr = getContext().defaultAttributes;
			// The value is divided by 100, rounded, negated and multiplied by 8: 1200 gives -96,
			// and 1250 rounds to 13 and gives -104.
			int fractPercent = -Math.round(DrawingMLSTTextSpacingPoint.parse(val).value.intValue() / 100.0f) * 8;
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
