/*
 * Turns a scheme color element into a DrawingMLMSOColor of type 8, whose value is the ordinal of
 * the ColorSchemeKey named by val. It stores that color in the shared properties, where the
 * modifier and fill handlers pick it up.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import org.xml.sax.Attributes;

final class ColorSchemeHandler extends BaseDrawingMLHandler {

    public ColorSchemeHandler(DrawingMLContentHandler drawingMLContentHandler) {
        super(drawingMLContentHandler, new String[0]);
    }

    @Override
    public final void startElement(java.lang.String localName, Attributes attributes) {
        if (attributes.getValue("val") != null) {
            ColorSchemeKey colorKey = ColorSchemeKey.fromName(attributes.getValue("val"));
            DrawingMLMSOColor color = new DrawingMLMSOColor(0);
            color.type = 8; // scheme color
            // The stored number depends on the declaration order of ColorSchemeKey, so reordering
            // that enum changes every scheme color read.
            color.value = colorKey.ordinal();

            ShapeProperties container = getContext();
            String parent = getElementName();
            // Inside a duotone, the first color lands in secondaryColor and the next, seen while
            // that is still set, goes to primaryColor. Under any other parent the color replaces
            // secondaryColor.
            if (container.secondaryColor != null && parent.equals("duotone")) {
                container.primaryColor = color;
            } else {
                container.secondaryColor = color;
            }
        }
    }
}
