/*
 * Applies a tint to the color most recently collected on the shared ShapeProperties context, but
 * only when the element has a val attribute. The val is parsed as a positive fixed percentage. A
 * tint built from its fraction is then appended to a deep copy of that color's operation group,
 * and the copy replaces the color's old group.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

import org.xml.sax.Attributes;

final class ColorOperationHandler2 extends BaseDrawingMLHandler {

	public ColorOperationHandler2(DrawingMLContentHandler owner) {
		super(owner, new String[0]);
	}

	@Override
	public final void startElement(String qName, Attributes atts) {
		if (atts.getValue("val") != null) {
			DrawingMLSTPositiveFixedPercentage perc = DrawingMLSTPositiveFixedPercentage.parse(atts.getValue("val"));
			DrawingMLMSOColor color = null;

			// In a duotone, HexColorHandler and RgbColorHandler2 put the second color into
			// primaryColor. Preferring primaryColor therefore tints the latest color parsed.
			if (getContext().primaryColor != null) {
				color = getContext().primaryColor;
			} else {
				color = getContext().secondaryColor;
			}
			
			if (color != null) {
				GroupColorOperation colorOperation = color.colorOperation.deepCopy();
				if (colorOperation == null) {
					colorOperation = new GroupColorOperation();
				}

				colorOperation.add(ColorOperations.tint(perc.value.toFraction()));
				color.colorOperation = colorOperation;
			}

		}
	}

}
