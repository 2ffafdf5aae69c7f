/*
 * Installs a fresh, empty color list on the gradient pending in the shared context when the stop
 * list starts. GradientStopHandler then appends one element per stop.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.GradientColorElement;
import com.tf.drawing.gradientmodel.GradientProperty;

import java.util.ArrayList;

import org.xml.sax.Attributes;

final class GradientStopListHandler extends BaseDrawingMLHandler {
    public GradientStopListHandler(DrawingMLContentHandler contentHandler) {
        super(contentHandler, new String[0]);
    }
    
    @Override
    public final void startElement(final String uri, final Attributes attributes) {
        GradientProperty gradient = getContext().gradient;
        
        // Without a pending gradient nothing is created, and stops later find a null list and are
        // dropped.
        if (gradient != null) {
            // A new list replaces any earlier one, so stops from an earlier stop list are not
            // mixed in.
            gradient.setColorList(new ArrayList<GradientColorElement>());
        }
    }
}
