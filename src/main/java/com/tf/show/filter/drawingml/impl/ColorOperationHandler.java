/*
 * Parses val as a fixed percentage, turns it into a fraction and adds an offAlpha operation to the
 * context's group color operation. The group is created on first use, so successive elements
 * accumulate in one group.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedPercentage;

import org.xml.sax.Attributes;

final class ColorOperationHandler extends BaseDrawingMLHandler {

	public ColorOperationHandler(DrawingMLContentHandler owner) {
		super(owner, new String[0]);
	}

	@Override
	public final void startElement(String name, Attributes attributes) {
		if (attributes.getValue("val") != null) {
			// Elements without val add no operation and create no group.
			float value = DrawingMLSTFixedPercentage.parse(attributes.getValue("val")).value.toFraction();

			GroupColorOperation g = getContext().colorOperation;
			if (g == null) {
				g = new GroupColorOperation();
				getContext().colorOperation = g;
			}

			g.add(ColorOperations.offAlpha(value));
		}
	}
}
