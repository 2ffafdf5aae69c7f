package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

/**
 * a:CT_AlphaReplaceEffect.
 * 
 * <p>
 * This element specifies a fixed alpha value to replace the current alpha value.
 * </p>
 */
public class DrawingMLCTAlphaReplaceEffect extends DrawingMLObject {

    /**
     * Percentage
     * 
     * <p>
     * This attribute specifies a fixed percentage of alpha that would replace the original alpha value.
     * </p>
     */
    public DrawingMLSTPositiveFixedPercentage a = null;
}
