package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

/**
 * a:CT_AlphaModulateFixedEffect.
 * 
 * <p>
 * This element represents a fixed opacity of an object.
 * </p>
 */
public class DrawingMLCTAlphaModulateFixedEffect extends DrawingMLObject {

    /**
     * Percentage Value
     * 
     * This attribute is the percentage of the positive fixed alpha modulation.
     * Legal values of this attribute are floating-point numbers suffixed by a percent sign (e.g., -50%). Negative numbers make the alpha value of the color or texture negative, and therefore such colors and textures are invisible.
     * 
     * <p>
     * This element specifies the percentage of the positive fixed alpha modulation. The object specified by its container's attribute is affected by the change in opacity.
     * Percentages are expressed as a positive percentage, and therefore the element's value attribute can range from 0% to 100%.
     * </p>
     */
    public DrawingMLSTPositivePercentage amt = null;
}
