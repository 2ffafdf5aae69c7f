/*
 * Writes the x and y attributes, converted from EMU, into the origin of the context's coordinate
 * space. Nothing happens when the context has no coordinate space.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue;

import org.xml.sax.Attributes;

final class OffsetHandler extends BaseDrawingMLHandler {

    public OffsetHandler(final DrawingMLContentHandler owner) {
        super(owner, new String[0]);
    }

    @Override
    public final void startElement(final String tag, final Attributes attributes) {
        CoordinateSpace coordinateSpace = this.getContext().coordinateSpace;
        if (coordinateSpace != null) {
            // Both coordinates default to 0, so a missing attribute resets that coordinate to 0.
            // ExtentHandler instead leaves a missing size unchanged.
            float x = 0.0f;
            float y = 0.0f;
            if (attributes.getValue("x") != null) {
                x = CSS2UnitValue.convert(Double.toString(Long.parseLong(attributes.getValue("x"))), CSS2UnitValue.Unit.emu);
            }
            if (attributes.getValue("y") != null) {
                y = CSS2UnitValue.convert(Double.toString(Long.parseLong(attributes.getValue("y"))), CSS2UnitValue.Unit.emu);
            }

            coordinateSpace.space.x = x;
            coordinateSpace.space.y = y;
        }
    }
}
