/*
 * Parses an HSL effect element into a DrawingMLCTHSLEffect, reading the hue, saturation and
 * luminance attributes in start. No child handling is overridden here. Unlike the HSL color,
 * saturation and luminance use DrawingMLSTFixedPercentage, while hue uses the same positive fixed
 * angle type.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHSLEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import org.xml.sax.Attributes;

public final class HslEffectHandler
    extends DrawingMLTagHandler
{
    /**
	 * Constructor.
	 *
	 * @param context   the import context.
	 */
    public HslEffectHandler(DrawingMLImportContext context)
    {
        super(context);
    }

    
    @Override
    public void start(String name, Attributes attributes) 
    {
        super.start(name, attributes);
        // Each start replaces the model, and an absent attribute leaves its field as the new model
        // sets it.
        object = new DrawingMLCTHSLEffect();
        
        // Each attribute is looked up twice, once for the null check and once for parsing.
        if (attributes.getValue("hue") != null) {
            ((DrawingMLCTHSLEffect)object).hue = DrawingMLSTPositiveFixedAngle.parse(attributes.getValue("hue"));
        }
        
        if (attributes.getValue("sat") != null) {
            ((DrawingMLCTHSLEffect)object).sat = DrawingMLSTFixedPercentage.parse(attributes.getValue("sat"));
        }
        
        if (attributes.getValue("lum") != null) {
            ((DrawingMLCTHSLEffect)object).lum = DrawingMLSTFixedPercentage.parse(attributes.getValue("lum"));
            
        }
        
    }
    
	
}
