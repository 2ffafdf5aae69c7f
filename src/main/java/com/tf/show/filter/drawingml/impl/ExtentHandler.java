/*
 * Writes the cx and cy attributes into the width and height of the context's coordinate space,
 * converted from EMU by CSS2UnitValue. Nothing happens when the context has no coordinate space,
 * and a missing attribute leaves that dimension as it was.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue;

import org.xml.sax.Attributes;

final class ExtentHandler extends BaseDrawingMLHandler {

    public ExtentHandler(final DrawingMLContentHandler owner) {
	super(owner, new String[0]);
    }

    @Override
    public final void startElement(final String tag, final Attributes attributes) {
        CoordinateSpace coordinateSpace = this.getContext().coordinateSpace;
        if (coordinateSpace != null) {
            if (attributes.getValue("cx") != null) {
                // The attribute is parsed as a long and turned back into decimal text for convert.
                // For example, "914400" becomes "914400.0". Non-integer text throws
                // NumberFormatException.
                double d = CSS2UnitValue.convert(Double.toString(Long.parseLong(attributes.getValue("cx"))), CSS2UnitValue.Unit.emu);
                coordinateSpace.space.width = d;
            }
            if (attributes.getValue("cy") != null) {
                double d = CSS2UnitValue.convert(Double.toString(Long.parseLong(attributes.getValue("cy"))), CSS2UnitValue.Unit.emu);
                coordinateSpace.space.height = d;
            }
        }
    }
}
