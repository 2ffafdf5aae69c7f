package com.tf.show.filter.drawingml.impl;

import org.xml.sax.Attributes;

final class LineResetHandler extends BaseDrawingMLHandler {

    /**
     * Constructor
     */
    public LineResetHandler(DrawingMLContentHandler owner) {
        super(owner, new String[] {});
    }
    
    @Override
    public final void startElement( String name, Attributes atts) {
        // This sets the line join to bevel (0) on whatever lineFormat the context currently holds.
        getContext().lineFormat.setStartArrowLength(0);
    }
}
