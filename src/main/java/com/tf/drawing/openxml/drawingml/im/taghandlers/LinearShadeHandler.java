/*
 * Reads a linear gradient shade element into a DrawingMLCTLinearShadeProperties, parsing ang as a
 * positive fixed angle and scaled as a boolean. In the PICTURE context it also fills a
 * FillFormatContext with the angle converted by toDegrees and with the scaled flag. The handler
 * overrides no child handling.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLinearShadeProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import org.xml.sax.Attributes;

/**
 * Linear shade fill.
 */
public final class LinearShadeHandler extends DrawingMLTagHandler {
    public LinearShadeHandler(DrawingMLImportContext context) {
        super(context);
    }

    // only for the PICTURE context
    FillFormatContext formatContext = null;
    
    @Override
    public final void start(String name, Attributes atts) {
        super.start(name, atts);
        object = new DrawingMLCTLinearShadeProperties();

        if (atts.getValue("ang") != null) {
        	((DrawingMLCTLinearShadeProperties)object).ang = 
        			DrawingMLSTPositiveFixedAngle.parse(atts.getValue("ang"));
        }
        if (atts.getValue("scaled") != null) {
        	((DrawingMLCTLinearShadeProperties)object).scaled = 
        			stringToBoolean(atts.getValue("scaled"));
        }
        
        if (getContext().type == DrawingMLImportContext.Type.PICTURE) {
        	formatContext = new FillFormatContext();
        	// Each format field is set only when its attribute was present, so missing values keep
        	// the FillFormatContext defaults.
        	if (((DrawingMLCTLinearShadeProperties)object).ang != null) {
        		formatContext.gradientAngle = 
        				((DrawingMLCTLinearShadeProperties)object).ang.value.toDegrees();
        	}
        	if (((DrawingMLCTLinearShadeProperties)object).scaled != null) {
        		formatContext.gradientScaled = 
        				((DrawingMLCTLinearShadeProperties)object).scaled;
        	}
        }
    }
}
