package com.tf.show.filter.drawingml.impl;

import org.xml.sax.Attributes;

/**
 * Ignores the handled element.
 * 
 */
final class EmptyHandler extends BaseDrawingMLHandler {

    /**
     * Creates a new instance of this class.
     *
     * @param owner the reference to the parent DrawingML handler.
     */
    public EmptyHandler(DrawingMLContentHandler owner) {
        // An empty child-name array is passed, and startElement ignores both the element and its
        // attributes.
        super(owner, new String[0]);
    }

    /**
     * Does nothing.
     * 
     * @see com.tf.show.filter.drawingml.impl.BaseDrawingMLHandler#startElement(java.lang.String, org.xml.sax.Attributes)
     */
    @Override
    public final void startElement(String uri, Attributes atts) {
        // Do nothing.
    }
}
