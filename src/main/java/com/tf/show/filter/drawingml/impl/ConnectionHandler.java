/*
 * Copies the id and idx attributes of stCxn and endCxn into the current ShapeState. stCxn fills
 * leftOffset and rightOffset, and endCxn fills topOffset and bottomOffset. Other tags and missing
 * attributes leave the state unchanged.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.show.filter.xml.importer.ShapeState;

import org.xml.sax.Attributes;

final class ConnectionHandler extends BaseDrawingMLHandler {

    public ConnectionHandler(final DrawingMLContentHandler owner) {
    	super(owner, new String[0]);
    }

    @Override
    public final void startElement(final String tag, final Attributes attributes) {
        ShapeState shapeState = this.owner.filterContext.currentShapeState;

        if (tag.equals("stCxn")) {
            if (attributes.getValue("id") != null) {
                // Integer.parseInt throws NumberFormatException on non-integer text, and nothing
                // catches it here.
                shapeState.leftOffset = Integer.parseInt(attributes.getValue("id"));
            }
            if (attributes.getValue("idx") != null) {
                shapeState.rightOffset = Integer.parseInt(attributes.getValue("idx"));
            }
        }
        else if (tag.equals("endCxn")) {
            if (attributes.getValue("id") != null) {
                shapeState.topOffset = Integer.parseInt(attributes.getValue("id"));
            }
            if (attributes.getValue("idx") != null) {
                shapeState.bottomOffset = Integer.parseInt(attributes.getValue("idx"));
            }
        }
    }
}
