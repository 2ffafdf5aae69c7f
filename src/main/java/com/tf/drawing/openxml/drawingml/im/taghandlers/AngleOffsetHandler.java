/*
 * Reads an angle offset element into an angle model, parsing the val attribute with the angle
 * simple type when it is present.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAngle;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;

import org.xml.sax.Attributes;

/**
 * @see DrawingMLCTAngle
 */
public final class AngleOffsetHandler extends DrawingMLTagHandler {
    public AngleOffsetHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String localName, Attributes attributes) {
        super.start(localName, attributes);
        object = new DrawingMLCTAngle();
            // Without val nothing is parsed, so the model keeps its initial value rather than
            // getting a default.
            if (attributes.getValue("val") != null) {
                ((DrawingMLCTAngle) object).val = DrawingMLSTAngle.parse(attributes.getValue("val"));
            }
    }
}
