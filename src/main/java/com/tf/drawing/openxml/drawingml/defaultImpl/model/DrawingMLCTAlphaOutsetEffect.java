package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;

/**
 * a:CT_AlphaOutsetEffect.
 * 
 * <p>
 * This element representing alpha modulated with a rectangular outset.
 * </p>
 */
public class DrawingMLCTAlphaOutsetEffect extends DrawingMLObject {

    /**
     * Radius Size
     * 
     * <p>
     * This attribute specifies a radius for extrusion of the specified object.
     * This value specifies the shape of the corners that are drawn outside the 
     * text-bounding box.
     * </p>
     */
    
    public DrawingMLSTCoordinate rad = null;
}
