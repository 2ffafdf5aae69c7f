package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

/**
 * a:CT_Bevel Bevel Attributes
 * 
 *      This element represents a three-dimensional bevel that is applied to the edge of a shape.
 */
public class DrawingMLCTBevel extends DrawingMLObject {

    /**
     * Coordinate : on pt
     * 
     * The width of the bevel
     */
    public DrawingMLSTPositiveCoordinate w = null;
    /**
     * Coordinate : on pt
     * 
     * The height of the bevel
     */
    public DrawingMLSTPositiveCoordinate h = null;
    /**
     * Bevel Preset Type
     * 
     * The preset bevel type to apply
     */
    public String prst = null;

}
