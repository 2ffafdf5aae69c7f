/*
 * When its element starts, sets the start arrow length of the shared line format to 2; no
 * attributes are read.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.LineFormat;

import org.xml.sax.Attributes;

final class LineStyleHandler extends BaseDrawingMLHandler {

    public LineStyleHandler(DrawingMLContentHandler drawingMLContentHandler) {
        super(drawingMLContentHandler, new String[0]);
    }

    @Override
    public final void startElement(java.lang.String localName, Attributes attributes) {
        LineFormat linef = getContext().lineFormat;
        // The line format must already be in the shared properties, since it is dereferenced
        // without a null check.
        linef.setStartArrowLength(2);

    }

}
