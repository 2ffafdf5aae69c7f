package com.tf.show.filter.drawingml.impl;

import com.tf.show.doc.text.SimpleAttributeSet;

/**
 * Handles &lt;a:br&gt; element in DrawingML.
 * 
 */
final class LineBreakHandler extends BaseDrawingMLHandler {

    /**
     * Creates a new instance of this class.
     *
     * @param owner the reference to the parent DrawingML handler.
     */
    public LineBreakHandler(DrawingMLContentHandler owner) {
        super(owner, new String[0]);
    }

    /**
     * Called on &lt;a:br&gt; element close. Writes the line breaker character to the
     * text writer.
     * 
     * @see com.tf.show.filter.drawingml.impl.BaseDrawingMLHandler#endElement(java.lang.String)
     */
    @Override
    public final void endElement(String uri) {

        getContext().textWriter.inLineBreak = true;

        SimpleAttributeSet breakAttrs = getContext().breakAttrs;
        getContext().textWriter.savedAttrs = getContext().textWriter.snapshot();

        getContext().textWriter.activeAttrs = getContext().textWriter.savedAttrs;
        // Appends a line breaker.
        getContext().textWriter.insertChar('\u000b', true);
        // Applies the break attributes.
        getContext().textWriter.applyAttributes(breakAttrs);
        getContext().breakAttrs = null;

        getContext().textWriter.inLineBreak = false;
    }
}
