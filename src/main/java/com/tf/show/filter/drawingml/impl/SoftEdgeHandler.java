/*
 * Builds an enabled soft-edge format with an optional rad radius and stores it in the shared
 * properties only when the parent is effectLst.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.SoftEdgesFormat;

import org.xml.sax.Attributes;

final class SoftEdgeHandler extends BaseDrawingMLHandler {

    public SoftEdgeHandler(DrawingMLContentHandler drawingMLContentHandler) {
        super(drawingMLContentHandler, new String[0]);
    }

    @Override
    public final void startElement(java.lang.String localName, Attributes attributes) {
        SoftEdgesFormat soft = new SoftEdgesFormat();
        soft.setEnabled(true);
        if (attributes.getValue("rad") != null) {
            // The radius is read with Long.parseLong, so non-numeric text throws
            // NumberFormatException.
            soft.setRadius(Long.parseLong(attributes.getValue("rad")));
        }

        if (getElementName().equals("effectLst")) {
            getContext().softEdges = soft;
        }
    }
}
