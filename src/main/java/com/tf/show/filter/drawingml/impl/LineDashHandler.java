/*
 * Maps the preset dash name in val to an integer code and stores it with setStartArrowType on the
 * context line format.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.LineFormat;

import org.xml.sax.Attributes;

final class LineDashHandler extends BaseDrawingMLHandler {
    public LineDashHandler(DrawingMLContentHandler owner) {
        super(owner, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attributes) {
        if (attributes.getValue("val") != null) {
            String value = attributes.getValue("val");
            // The context lineFormat must be set before this element, but it is read only when val
            // is present.
            LineFormat line = getContext().lineFormat;

            // The sys presets map to 0 through 4 and the others to 5 through 10; for example
            // lgDash gives 7. Unrecognized names leave the line format unchanged.
            if ("solid".equals(value)) {
                line.setStartArrowType(0);
            } else if ("sysDash".equals(value)) {
                line.setStartArrowType(1);
            } else if ("sysDot".equals(value)) {
                line.setStartArrowType(2);
            } else if ("sysDashDot".equals(value)) {
                line.setStartArrowType(3);
            } else if ("sysDashDotDot".equals(value)) {
                line.setStartArrowType(4);
            }
            else if ("dot".equals(value)) {
                line.setStartArrowType(5);
            } else if ("dash".equals(value)) {
                line.setStartArrowType(6);
            } else if ("lgDash".equals(value)) {
                line.setStartArrowType(7);
            } else if ("dashDot".equals(value)) {
                line.setStartArrowType(8);
            } else if ("lgDashDot".equals(value)) {
                line.setStartArrowType(9);
            } else if ("lgDashDotDot".equals(value)) {
                line.setStartArrowType(10);
            }
        }
    }
}
