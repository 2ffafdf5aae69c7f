/*
 * Replaces the context's run list with a new empty list when the element starts, so runs collected
 * earlier are no longer in that list.
 */
package com.tf.show.filter.drawingml.impl;

import java.util.ArrayList;

import org.xml.sax.Attributes;

final class ListResetHandler extends BaseDrawingMLHandler {

    /**
     * Constructor
     */
    public ListResetHandler(DrawingMLContentHandler owner) {
        super(owner, new String[] {});
    }
    
    @Override
    public final void startElement( String name, Attributes atts) {
        getContext().runs = new ArrayList<>();
    }
}
