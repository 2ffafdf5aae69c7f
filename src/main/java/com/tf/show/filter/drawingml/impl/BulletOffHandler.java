package com.tf.show.filter.drawingml.impl;

import com.tf.show.doc.text.TextPropertyUtil;

import org.xml.sax.Attributes;

/**
 * Handles an element in DrawingML that turns the bullet color setting off.
 * 
 */
final class BulletOffHandler extends BaseDrawingMLHandler {

    /**
     * Creates a new instance of this class.
     *
     * @param owner the reference to the parent DrawingML handler.
     */
    public BulletOffHandler(DrawingMLContentHandler owner) {
        super(owner, new String[0]);
    }

    /**
     * Called on element start. Sets bullet color setting to off.
     * 
     * @see com.tf.show.filter.drawingml.impl.BaseDrawingMLHandler#startElement(java.lang.String, org.xml.sax.Attributes)
     */
    @Override
    public final void startElement(final String uri, final Attributes atts) {
        // Only the colour-on flag is cleared. A colour value already in paraAttrs stays where it
        // is.
        TextPropertyUtil.setBulletColorOn(getContext().defaultAttributes, false);
    }
}
