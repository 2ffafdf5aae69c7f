package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

/**
 * a:CT_AdjPoint2D
 */
public class DrawingMLCTAdjPoint2D extends DrawingMLObject {

    /**
     * Specifies an adjustable X coordinate value.
     * 
     * This attribute holds an adjustable X coordinate value. This value is in the same coordinate system as the
     * rectangle which is used in the Cust Geometry.
     */
    public DrawingMLSTAdjCoordinate x = null;
    /**
     * Specifies an adjustable Y coordinate value.
     * 
     * This attribute holds an adjustable Y coordinate value. This value is in the same coordinate system as the
     * rectangle which is used in the CustomGeometry.
     */
    public DrawingMLSTAdjCoordinate y = null;
}
