/*
 * Builds a glow effect in two steps around the shared shape context. On start it creates an
 * enabled GlowFormat sized by the "rad" attribute and stores it in the context, but only inside
 * effectLst. On end it gives that glow the pending secondaryColor and an opacity taken from the
 * context's alpha. The color is set by a child element between the two calls.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.GlowFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import org.xml.sax.Attributes;

final class GlowEffectHandler extends BaseDrawingMLHandler {
    /**
     * Creates a new handler.
     * 
     * @param contentHandler The handler will write data to the specified ContentHandler.
     */
    public GlowEffectHandler(DrawingMLContentHandler contentHandler) {
        super(contentHandler, new String[0]);
    }
    
    @Override
    public final void startElement(final String uri, final Attributes attributes) {
        long rad = 0;
        if (attributes.getValue("rad") != null) {
            // Long.parseLong throws NumberFormatException for a non-integer "rad"; an absent
            // attribute leaves the size at 0.
            rad = Long.parseLong(attributes.getValue("rad"));
        }
        
        GlowFormat glowFormat = new GlowFormat();
        glowFormat.setGlowEnabled(true);
        glowFormat.setGlowSize(rad);
        
        String elementName = getElementName();
        
        // Outside effectLst the new GlowFormat is discarded and the context glow is left
        // unchanged.
        if (elementName.equals("effectLst")) {
            getContext().glow = glowFormat;
        }
    }
    
    @Override
    public final void endElement(final String uri) {
        String inEffectLst = getElementName();
        
        // endElement reads getContext().glow, so this branch depends on startElement having stored
        // a glow under the same enclosing name.
        if (inEffectLst.equals("effectLst")) {
            DrawingMLMSOColor color = getContext().secondaryColor;
            GlowFormat glowFormat = getContext().glow;
            
            glowFormat.setGlowColor(color);
            
            int alpha = getContext().computeAlpha();
            // Alpha is an int in 0..255 mapped to 0..1, e.g. 51 -> 0.2.
            glowFormat.setGlowOpacity(alpha / 255.0);
        }
        
        // secondaryColor is cleared in every case, even outside effectLst, so the glow's color
        // cannot leak into the next element.
        getContext().secondaryColor = null;
    }
}
