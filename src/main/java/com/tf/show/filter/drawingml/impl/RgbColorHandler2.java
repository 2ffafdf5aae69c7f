/*
 * Resolves the val attribute through SystemColorTable to an integer RGB value. That value is
 * wrapped as a java.awt.Color, then as an MSOColor and a DrawingMLMSOColor, and placed on the
 * shared context.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.SystemColorTable;

import java.awt.Color;

import org.xml.sax.Attributes;

final class RgbColorHandler2 extends BaseDrawingMLHandler {

	public RgbColorHandler2(DrawingMLContentHandler owner) {
		super(owner, new String[0]);
	}

	@Override
	public final void startElement(String qName, Attributes atts) {
		if (atts.getValue("val") != null) {

			String colorval = atts.getValue("val");

			DrawingMLMSOColor color = new DrawingMLMSOColor(new MSOColor(new Color(SystemColorTable.lookupSystemColor(colorval))));
			ShapeProperties context = getContext();
			String elemName = getElementName();

			// Outside a duotone the color always replaces secondaryColor. In a duotone the first
			// color fills secondaryColor and later ones go to primaryColor.
			if (context.secondaryColor == null || !elemName.equals("duotone")) {
				context.secondaryColor = color;
			} else {
				context.primaryColor = color;
			}

		}
	}

}
