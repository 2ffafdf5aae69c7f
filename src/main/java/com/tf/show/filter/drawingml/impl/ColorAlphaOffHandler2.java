/*
 * Parses the val percentage into a fraction and adds a red offset to the color a preceding color
 * handler left in the shared properties. An element without val, or with no color stored, changes
 * nothing.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

/**
 * Applies a red offset to the current color by adding an operation to its group.
 */
final class ColorAlphaOffHandler2 extends BaseDrawingMLHandler {
	public ColorAlphaOffHandler2(DrawingMLContentHandler drawingMLContentHandler) {
		super(drawingMLContentHandler, new String[0]);
	}

	@Override
	public final void startElement(String localName, Attributes attributes) {
		if (attributes.getValue("val") != null) {
			DrawingMLMSOColor color;
			// The same choice as the other modifier handlers: primaryColor if set, else
			// secondaryColor.
			if (getContext().primaryColor != null) {
				color = getContext().primaryColor;
			} else {
				color = getContext().secondaryColor;
			}
			float redOff = DrawingMLSTPercentage.parse(attributes.getValue("val")).toFraction();
			if (color != null) {
				// The operation is added to a copy of the group, and the copy is then assigned
				// back to the color, so earlier modifiers are kept ahead of this one.
				GroupColorOperation colorOperation = color.colorOperation.deepCopy();
				if (colorOperation == null) {
					colorOperation = new GroupColorOperation();
				}
				colorOperation.add(ColorOperations.offRed(redOff));
				color.colorOperation = colorOperation;
			}
		}
	}
}
