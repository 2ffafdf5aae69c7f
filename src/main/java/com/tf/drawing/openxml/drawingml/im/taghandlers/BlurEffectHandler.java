/*
 * Builds a blur effect model from attributes alone: rad goes through the positive coordinate
 * parser and grow through stringToBoolean, each only when present, so a missing attribute leaves
 * the model's default.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlurEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

import org.xml.sax.Attributes;

public final class BlurEffectHandler extends DrawingMLTagHandler {
    
    public BlurEffectHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String uri, Attributes attrs) {
        super.start(uri, attrs);
        // A new model per start gives each blur element its own object.
        object = new DrawingMLCTBlurEffect();

        if (attrs.getValue("rad") != null) {
            ((DrawingMLCTBlurEffect) object).rad = DrawingMLSTPositiveCoordinate.parse(attrs.getValue("rad"));
        }

        if (attrs.getValue("grow") != null) {
            ((DrawingMLCTBlurEffect) object).grow = stringToBoolean(attrs.getValue("grow"));
        }
    }
}
