/*
 * Creates an alpha outset effect model on the element's start tag and fills its radius from the
 * rad attribute, parsed as a coordinate.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaOutsetEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;

import org.xml.sax.Attributes;

/**
 * @see DrawingMLCTAlphaOutsetEffect
 */
public final class AlphaOutsetHandler extends DrawingMLTagHandler {
    public AlphaOutsetHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String localName, Attributes attributes) {
        super.start(localName, attributes);
        object = new DrawingMLCTAlphaOutsetEffect();
            // rad is optional: when it is absent no default is parsed, and the field keeps
            // whatever value the new model object starts with.
            if (attributes.getValue("rad") != null) {
                ((DrawingMLCTAlphaOutsetEffect) object).rad = DrawingMLSTCoordinate.parse(attributes.getValue("rad"));
            }
    }
}
