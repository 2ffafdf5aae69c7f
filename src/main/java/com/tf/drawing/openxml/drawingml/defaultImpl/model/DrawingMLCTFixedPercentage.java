package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedPercentage;

/**
 * a:CT_FixedPercentage
 * 
 * <p>
 * This element specifies a fixed percentage value.
 * </p>
 */

public class DrawingMLCTFixedPercentage extends DrawingMLObject {

    /**
     * Percentage Value
     */
    public DrawingMLSTFixedPercentage val = null;
}
