/*
 * Builds the model for an alpha modulate fixed effect element when its start tag is read, taking
 * the amt attribute as a positive percentage.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaModulateFixedEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

import org.xml.sax.Attributes;

/**
 * @see DrawingMLCTAlphaModulateFixedEffect
 */
public final class AlphaModulateFixedHandler extends DrawingMLTagHandler {
    public AlphaModulateFixedHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String localName, Attributes attributes) {
        super.start(localName, attributes);
        object = new DrawingMLCTAlphaModulateFixedEffect();
            // A missing amt is not left unset: the fixed string "100000" is parsed in its place,
            // so amt gets a value on every start, unlike the optional attributes read by the other
            // effect handlers here.
            if (attributes.getValue("amt") != null) {
                ((DrawingMLCTAlphaModulateFixedEffect) object).amt = DrawingMLSTPositivePercentage.parse(attributes.getValue("amt"));
            } else {
                ((DrawingMLCTAlphaModulateFixedEffect) object).amt = DrawingMLSTPositivePercentage.parse("100000");
            }
    }
}
