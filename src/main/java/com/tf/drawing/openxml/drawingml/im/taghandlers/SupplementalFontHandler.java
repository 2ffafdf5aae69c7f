/*
 * Maps a supplemental font element to a DrawingMLCTSupplementalFont by copying the script and
 * typeface attribute strings unchanged, and a missing attribute leaves its field at the model's
 * default.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSupplementalFont;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class SupplementalFontHandler extends DrawingMLTagHandler {

    public SupplementalFontHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String name, Attributes attributes) {
        super.start(name, attributes);
        this.object = new DrawingMLCTSupplementalFont();
        
        // Values are stored as raw strings without checking, so any script text passes through as
        // it appears.
        if (attributes.getValue("script") != null) ((DrawingMLCTSupplementalFont) this.object).script = attributes.getValue("script");
        if (attributes.getValue("typeface") != null) ((DrawingMLCTSupplementalFont) this.object).typeface = attributes.getValue("typeface");

    }

}
