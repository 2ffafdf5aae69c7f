/*
 * When its element ends, stores the context's secondary colour as the 3D contour colour and then
 * clears it, so later elements start without it.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.Shape3DFormat;

final class FlushColorHandler extends BaseDrawingMLHandler {

    public FlushColorHandler(final DrawingMLContentHandler owner) {
	super(owner, new String[0]);
    }

    @Override
    public final void endElement(final String tag) {
        this.getContext().shape3D.setObjectProperty(Shape3DFormat.CONTOUR_COLOR, this.getContext().secondaryColor);
        this.getContext().secondaryColor = null;
    }
}
