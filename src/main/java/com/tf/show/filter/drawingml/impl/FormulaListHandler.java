/*
 * Resets the context's guide list to a new empty ArrayList when the element starts. FormulaHandler
 * then adds its entries into this list.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.openxml.drawingml.defaultImpl.GuideFormulaEntry;

import java.util.ArrayList;

import org.xml.sax.Attributes;

final class FormulaListHandler extends BaseDrawingMLHandler {
    public FormulaListHandler(DrawingMLContentHandler contentHandler) {
        super(contentHandler, new String[0]);
    }

    @Override
    public final void startElement(final String uri, final Attributes attributes) {
        // Replacing rather than clearing the list leaves any list handed out earlier intact, with
        // its entries.
        getContext().guides = new ArrayList<GuideFormulaEntry>();
    }
}
