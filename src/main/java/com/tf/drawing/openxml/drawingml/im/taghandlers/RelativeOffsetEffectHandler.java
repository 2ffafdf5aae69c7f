/*
 * Reads a relative offset effect element, parsing the optional tx and ty attributes as percentages
 * onto a new DrawingMLCTRelativeOffsetEffect model; it takes no children and has no picture-mode
 * branch.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeOffsetEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

public final class RelativeOffsetEffectHandler extends DrawingMLTagHandler {
    public RelativeOffsetEffectHandler(DrawingMLImportContext context) {
        super(context);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void start(String localName, Attributes atts) {
        super.start(localName, atts);
        
        object = new DrawingMLCTRelativeOffsetEffect();
        
        // Each offset is checked on its own, so either may be present alone and an absent one
        // keeps the value the new model gave it.
        if (atts.getValue("tx") != null) {
            ((DrawingMLCTRelativeOffsetEffect)object).tx = DrawingMLSTPercentage.parse(atts.getValue("tx"));
        }
        if (atts.getValue("ty") != null) {
            ((DrawingMLCTRelativeOffsetEffect)object).ty = DrawingMLSTPercentage.parse(atts.getValue("ty"));
        }
    }
}
