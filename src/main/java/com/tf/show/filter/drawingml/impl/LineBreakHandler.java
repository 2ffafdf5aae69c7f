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

        TextRunBuilder builder = getContext().textState;
        // The break is written outside any text element, so the builder is opened for it alone.
        builder.active = true;

        SimpleAttributeSet breakAttrs = getContext().runAttributes;
        builder.runStart = builder.getLength();
        // Appends a line breaker.
        builder.appendChar('\u000b', true);
        // Applies the break attributes.
        builder.addRun(breakAttrs);
        getContext().runAttributes = null;

        builder.active = false;
    }
}
