/*
 * Creates an alpha replace effect model on the start tag and copies the a attribute into it as a
 * positive fixed percentage.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaReplaceEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

import org.xml.sax.Attributes;

/**
 * @see DrawingMLCTAlphaReplaceEffect
 */
public final class AlphaReplaceHandler extends DrawingMLTagHandler {
    public AlphaReplaceHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String localName, Attributes attributes) {
        super.start(localName, attributes);
        object = new DrawingMLCTAlphaReplaceEffect();
            // Only a present attribute is parsed, so parse is never given null; with no a
            // attribute the field stays as the freshly built model sets it.
            if (attributes.getValue("a") != null) {
                ((DrawingMLCTAlphaReplaceEffect) object).a = DrawingMLSTPositiveFixedPercentage.parse(attributes.getValue("a"));
            }
    }
}
