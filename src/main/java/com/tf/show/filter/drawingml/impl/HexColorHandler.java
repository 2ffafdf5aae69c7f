/*
 * Parses a hex color from val and swaps its first and third bytes, so that 0x112233 becomes
 * 0x332211. The result is wrapped as a DrawingMLMSOColor and stored on the shared context, where
 * later handlers such as the tint and style-reference handlers pick it up.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTHexBinary3;

import org.xml.sax.Attributes;

/**
 * a HexColor handler
 */
final class HexColorHandler extends BaseDrawingMLHandler {

	public HexColorHandler(DrawingMLContentHandler owner) {
		super(owner, new String[0]);
	}

	@Override
	public final void startElement(String qName, Attributes atts) {
		if (atts.getValue("val") != null) {
			DrawingMLMSOColor color = null;
			int intColor = DrawingMLSTHexBinary3.parse(atts.getValue("val")).value.toInt();

			// swap the red and blue bytes
			int r = (intColor & 0xFF);
			int g = (intColor & 0xFF00);
			int b = (intColor & 0xFF0000);

			r = r << 16;
			b = b >> 16;

			intColor = r | g | b;

			color = new DrawingMLMSOColor(intColor);
			ShapeProperties context = getContext();
			String elemName = getElementName();

			// Outside a duotone, every color overwrites secondaryColor. Inside one, the first
			// color fills secondaryColor and any later color goes to primaryColor.
			if (context.secondaryColor == null || !elemName.equals("duotone")) {
				context.secondaryColor = color;
			} else {
				context.primaryColor = color;
			}

		}
	}

}
