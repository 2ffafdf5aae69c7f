/*
 * Replaces the context path list with a new empty one at each element start. Paths added
 * afterwards go into the new list rather than being merged with earlier ones.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DList;

import org.xml.sax.Attributes;

final class PathListHandler extends BaseDrawingMLHandler {

    public PathListHandler(DrawingMLContentHandler owner) {
        super(owner, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attributes) {
        getContext().pathList = new DrawingMLCTPath2DList();
    }
}
