/*
 * Reads the thresh attribute of an alpha bi-level effect element into a new effect model object
 * when the element starts. This handler takes no child elements, so the object is complete once
 * start returns.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaBiLevelEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

import org.xml.sax.Attributes;

/**
 * <p>
 * Instances of this class are responsible for the alpha bi-level effect in DrawingML.
 * </p>
 */
public final class AlphaBiLevelEffectHandler extends DrawingMLTagHandler {

    public AlphaBiLevelEffectHandler(DrawingMLImportContext context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void start(String name, Attributes attrs) {
        super.start(name, attrs);
        object = new DrawingMLCTAlphaBiLevelEffect();
        // An absent thresh leaves the field at the model object's default, and a present one is
        // parsed as a positive fixed percentage.
        String value = attrs.getValue("thresh");
        if (value != null) {
            ((DrawingMLCTAlphaBiLevelEffect) object).thresh = DrawingMLSTPositiveFixedPercentage
                    .parse(value);
        }
    }
}
