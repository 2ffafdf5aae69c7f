/*
 * Turns an alpha element's val percentage into a set-alpha colour operation and appends it to the
 * context's pending colour-operation group. If none exists yet, it creates the group and stores it
 * in the context.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

import org.xml.sax.Attributes;

final class AlphaColorHandler extends BaseDrawingMLHandler {

    public AlphaColorHandler(final DrawingMLContentHandler owner) {
	super(owner, new String[0]);
    }

    @Override
    public final void startElement(final String tag, final Attributes attributes) {
	if (attributes.getValue("val") != null) {
	    DrawingMLSTPositiveFixedPercentage pek = DrawingMLSTPositiveFixedPercentage.parse(attributes.getValue("val"));
	    // The parsed percentage is converted to a fraction through toFraction before it becomes an
	    // alpha value.
	    float alpha = pek.value.toFraction();

            GroupColorOperation colorOperation = this.getContext().colorOperation;
            if (colorOperation != null) {
                colorOperation.add(ColorOperations.setAlpha(alpha));
            }
            else {
                colorOperation = new GroupColorOperation();
                // The new group is stored before the operation is added, so later handlers in the
                // same colour see it.
                this.getContext().colorOperation = colorOperation;
                colorOperation.add(ColorOperations.setAlpha(alpha));
            }
	}
    }
}
