/*
 * Holds the threshold of an alpha bi-level effect.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

/**
 * a:CT_AlphaBiLevelEffect
 */
public class DrawingMLCTAlphaBiLevelEffect extends DrawingMLObject {

    /**
     * Null until set; the value is typed as a positive fixed percentage.
     */
    public DrawingMLSTPositiveFixedPercentage thresh = null;
}
