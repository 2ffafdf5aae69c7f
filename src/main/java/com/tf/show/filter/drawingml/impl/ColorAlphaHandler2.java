/*
 * Reads a color modifier's val percentage and appends it as an operation on the color being built
 * in the shared ShapeProperties. It therefore only has an effect after a color element has stored
 * a color there; with no val attribute nothing happens.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

/**
 * Applies a red value to the current color by adding an operation to its operation group.
 */
final class ColorAlphaHandler2 extends BaseDrawingMLHandler {
	public ColorAlphaHandler2(DrawingMLContentHandler contentHandler) {
		super(contentHandler, new String[0]);
	}

	@Override
	public final void startElement(String localName, Attributes attributes) {
		if (attributes.getValue("val") != null) {
			DrawingMLMSOColor color;
			// primaryColor is filled by the color handlers only for the second color of a duotone,
			// so a modifier after that color goes to it, and otherwise to secondaryColor.
			if (getContext().primaryColor != null) {
				color = getContext().primaryColor;
			} else {
				color = getContext().secondaryColor;
			}
			float red = DrawingMLSTPercentage.parse(attributes.getValue("val")).toFraction();
			if (color != null) {
				// The color's operation group is copied, and the copy with the new operation
				// appended replaces it, so successive modifiers accumulate in document order.
				GroupColorOperation colorOperation = color.colorOperation.deepCopy();
				if (colorOperation == null) {
					colorOperation = new GroupColorOperation();
				}
				colorOperation.add(ColorOperations.setRed(red));
				color.colorOperation = colorOperation;
			}
		}
	}
}
