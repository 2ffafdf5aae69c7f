/*
 * Reads a bi-level effect element into a DrawingMLCTBiLevelEffect, taking its optional thresh
 * attribute as a positive fixed percentage.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBiLevelEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

public final class BiLevelEffectHandler extends DrawingMLTagHandler {
    
    public BiLevelEffectHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String name, org.xml.sax.Attributes atts) 
    {
		super.start(name, atts);
		
		object = new DrawingMLCTBiLevelEffect();
		
        // Without thresh the model's thresh field keeps its default, which callers reading
        // thresh.value must allow for.
        String value = atts.getValue("thresh");
        if (value != null){
            ((DrawingMLCTBiLevelEffect)object).thresh = DrawingMLSTPositiveFixedPercentage.parse(atts.getValue("thresh"));
        }

    }
    
}
