/*
 * Sets the bullet font from a typeface attribute. A name that ThemeFontType recognises maps to
 * that theme type's value. Any other name is looked up in the document's font collection and added
 * when missing. The resulting index is stored in the default attributes with the bullet-font flag
 * switched on.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontType;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextPropertyUtil;

import org.xml.sax.Attributes;

final class TypefaceHandler extends BaseDrawingMLHandler {

    public TypefaceHandler(final DrawingMLContentHandler owner) {
        super(owner, new String[0]);
    }

    @Override
    public final void startElement(final String tag, final Attributes attributes) {
        String typeface = attributes.getValue("typeface");
        if (typeface != null) {
            SimpleAttributeSet defaultAttrs = this.getContext().defaultAttributes;
            FontCollection fontCollection = this.owner.filterContext.pptxHandler.doc.fontCollection;
            int bulletFontID = 0;
            ThemeFontType themeFontType = ThemeFontType.fromTypeface(typeface);
            if (themeFontType != null) {
                bulletFontID = themeFontType.value;
            }
            else {
                // Names longer than 34 characters are cut to their first 34 before both lookup and
                // add, so both use the same key. Two long names sharing those 34 characters share
                // one font entry.
                if (typeface.length() > 34) {
                    typeface = String.valueOf(typeface.toCharArray(), 0, 34);
                }

                bulletFontID = fontCollection.findFontIndex(typeface);
                // findFontIndex returns -1 when the name is absent, and the index from addFont is
                // used instead.
                if (bulletFontID == -1) {
                    bulletFontID = fontCollection.addFont(typeface);
                }
            }

            TextPropertyUtil.setBulletFontOn(defaultAttrs, true);
            TextPropertyUtil.setBulletFontIndex(defaultAttrs, bulletFontID);
        }
    }
}
