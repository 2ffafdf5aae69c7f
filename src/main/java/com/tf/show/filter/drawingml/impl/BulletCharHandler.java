package com.tf.show.filter.drawingml.impl;

import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextPropertyUtil;

import org.xml.sax.Attributes;

/**
 * Handles &lt;a:buChar&gt; element in DrawingML.
 * 
 */
final class BulletCharHandler extends BaseDrawingMLHandler {

    /**
     * Creates a new instance of this class.
     *
     * @param owner the reference to the parent DrawingML handler.
     */
    public BulletCharHandler(DrawingMLContentHandler owner) {
        super(owner, new String[0]);
    }

    /**
     * Called on &lt;a:buChar&gt; element start. Reads the bullet character that will be
     * used when represented in ordered list, and stores that value to the
     * paragraph attributes.
     * 
     * @see com.tf.show.filter.drawingml.impl.BaseDrawingMLHandler#startElement(java.lang.String, org.xml.sax.Attributes)
     */
    @Override
    public final void startElement(final String uri, final Attributes atts) {

        String value = atts.getValue("char");

        // Without a char attribute, the paragraph's bullet settings are left untouched.
        if (value != null) {

            SimpleAttributeSet pset = getContext().defaultAttributes;
            // Only the first character is kept. An empty value makes charAt(0) throw
            // StringIndexOutOfBoundsException.
            TextPropertyUtil.setBulletChar(pset, value.charAt(0));
            TextPropertyUtil.setBulletOn(pset, true);
            // A character bullet turns numbering and image bullets off.
            TextPropertyUtil.setBulletNumberOn(pset, false);
            TextPropertyUtil.setBulletImageOn(pset, false);
        }
    }
}
