package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

/**
 * a:CT_BiLevelEffect
 * 
 * <p>
 * This element represents an effect that converts the colors used to exclusively black and white.
 * </p>
 */
public class DrawingMLCTBiLevelEffect extends DrawingMLObject {

    /**
     * Percentage Value
     * 
     * <p>
     * This attribute represents the black/white breakpoint threshold.
     * <br>Colors with less than this amount of gray will be drawn as black and colors more than this amount of gray will be drawn as white.
     * </p>
     */
    public DrawingMLSTPositiveFixedPercentage thresh = null;
}
