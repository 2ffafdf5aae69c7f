package com.tf.show.filter.drawingml.impl;

/**
 * Clears the pending colors and color operations when a clrChange ends, so they are not reused.
 */
final class ResetFillHandler extends BaseDrawingMLHandler {

    public ResetFillHandler(final DrawingMLContentHandler owner) {
        super(owner, new String[0]);
    }

    @Override
    public final void endElement(final String tag) {
        this.getContext().secondaryColor = null;
        this.getContext().primaryColor = null;
        this.getContext().colorOperation = null;
    }
}
