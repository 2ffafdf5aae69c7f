package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.BlipFormat;

import org.xml.sax.Attributes;

final class BlipAlphaHandler extends BaseDrawingMLHandler {
    /**
     * Creates a new handler.
     * 
     * @param contentHandler The handler will write data to the specified ContentHandler.
     */
    public BlipAlphaHandler(DrawingMLContentHandler contentHandler) {
        super(contentHandler, new String[0]);
    }
    
    @Override
    public final void startElement(final String uri, final Attributes attributes) {
        // Nothing happens if no blip format is on the context.
        BlipFormat blipFormat = getContext().blipFormat;
        
        if (blipFormat != null) {
            blipFormat.setPrimaryBoolean(true);
            // The flag is set and the tertiary double property removed in one step.
            blipFormat.removeDoubleProperty(BlipFormat.doubleKeyTertiary);
        }
    }
}
