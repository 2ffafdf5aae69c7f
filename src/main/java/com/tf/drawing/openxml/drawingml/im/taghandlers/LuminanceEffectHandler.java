/*
 * Turns a luminance effect element into a DrawingMLCTLuminanceEffect by parsing its optional
 * bright and contrast attributes as fixed percentages. Absent attributes leave their fields unset,
 * and the handler overrides no child handling.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLuminanceEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedPercentage;

import org.xml.sax.Attributes;

/**
 * Luminance effect.
 */
public final class LuminanceEffectHandler extends DrawingMLTagHandler {
    public LuminanceEffectHandler(DrawingMLImportContext context) {
        super(context);
    }
    
    @Override
    public final void start(String name, Attributes atts) {
        super.start(name, atts);
        object = new DrawingMLCTLuminanceEffect();

        if (atts.getValue("bright") != null) {
        	((DrawingMLCTLuminanceEffect)object).bright = 
        			DrawingMLSTFixedPercentage.parse(atts.getValue("bright"));
        }
        
        if (atts.getValue("contrast") != null) {
        	((DrawingMLCTLuminanceEffect)object).contrast = 
        			DrawingMLSTFixedPercentage.parse(atts.getValue("contrast"));
        }
    }
}
