/*
 * Reads a transform effect element's attributes into a new model. sx and sy parse as percentages,
 * kx and ky as fixed angles, and tx and ty as coordinates. Each attribute is optional, and an
 * absent one leaves its field at the model default.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTransformEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

public final class TransformEffectHandler
        extends DrawingMLTagHandler {
    public TransformEffectHandler(DrawingMLImportContext context) {
        super(context);
    }

    public final void start(String name, Attributes attributes) {
        super.start(name, attributes);
        this.object = new DrawingMLCTTransformEffect();
        // Attributes are read one after another in this fixed order; if a parser throws on a
        // malformed value, start stops there and the later attributes are not read.
        if (attributes.getValue("sx") != null) {
            ((DrawingMLCTTransformEffect) this.object).sx = DrawingMLSTPercentage.parse(attributes.getValue("sx"));
        }
        if (attributes.getValue("sy") != null) {
            ((DrawingMLCTTransformEffect) this.object).sy = DrawingMLSTPercentage.parse(attributes.getValue("sy"));
        }
        // The kx and ky values use the fixed-angle type, unlike the percentage and coordinate
        // types of the others.
        if (attributes.getValue("kx") != null) {
            ((DrawingMLCTTransformEffect) this.object).kx = DrawingMLSTFixedAngle.parse(attributes.getValue("kx"));
        }
        if (attributes.getValue("ky") != null) {
            ((DrawingMLCTTransformEffect) this.object).ky = DrawingMLSTFixedAngle.parse(attributes.getValue("ky"));
        }
        if (attributes.getValue("tx") != null) {
            ((DrawingMLCTTransformEffect) this.object).tx = DrawingMLSTCoordinate.parse(attributes.getValue("tx"));
        }
        if (attributes.getValue("ty") != null) {
            ((DrawingMLCTTransformEffect) this.object).ty = DrawingMLSTCoordinate.parse(attributes.getValue("ty"));
        }
    }
}
