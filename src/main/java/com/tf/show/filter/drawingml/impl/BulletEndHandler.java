package com.tf.show.filter.drawingml.impl;

import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextPropertyUtil;

/**
 * Handles the close of a bullet color element in DrawingML.
 * 
 */
final class BulletEndHandler extends BaseDrawingMLHandler {

    /**
     * Creates a new instance of this class.
     *
     * @param owner the reference to the parent DrawingML handler.
     */
    public BulletEndHandler(DrawingMLContentHandler owner) {
        super(owner, new String[0]);
    }

    /**
     * Called on element close. Sets the bullet color to attributes.
     * 
     * @see com.tf.show.filter.drawingml.impl.BaseDrawingMLHandler#endElement(java.lang.String)
     */
    @Override
    public final void endElement(final String uri) {

        SimpleAttributeSet pset = getContext().defaultAttributes;
        // The colour flag is turned on even when no colour was collected and bulletColor is null.
        TextPropertyUtil.setBulletColorOn(pset, true);
        TextPropertyUtil.setBulletColor(pset, getContext().secondaryColor);
        // Cleared so that a later bullet colour element does not reuse this colour.
        getContext().secondaryColor = null;
    }
}
