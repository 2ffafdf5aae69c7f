/*
 * Appends a complement operation to the colour operations of the context's primary colour, or of
 * its secondary colour when no primary is set. It does nothing when both are null.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import org.xml.sax.Attributes;

final class ColorTransformHandler extends BaseDrawingMLHandler {

    public ColorTransformHandler(final DrawingMLContentHandler owner) {
	super(owner, new String[0]);
    }

    @Override
    public final void startElement(final String tag, final Attributes attributes) {
        DrawingMLMSOColor color;
        if (this.getContext().primaryColor != null) {
            color = this.getContext().primaryColor;
        }
        else {
            color = this.getContext().secondaryColor;
        }

        if (color != null) {

            // The group that deepCopy returns is extended and assigned back to the colour. If
            // deepCopy returns null, a new empty group takes its place first.
            GroupColorOperation colorOperation = color.colorOperation.deepCopy();

            if (colorOperation == null) {
                colorOperation = new GroupColorOperation();
            }
            colorOperation.add(ColorOperations.complement());

            color.colorOperation = colorOperation;
        }
    }
}
