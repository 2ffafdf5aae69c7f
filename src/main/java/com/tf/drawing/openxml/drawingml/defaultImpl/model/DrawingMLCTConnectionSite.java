package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjAngle;

/**
 * a:CT_ConnectionSite
 * <p>
 * These attributes specify the non-visual requirements for a shape.
 * </p>
 */
public class DrawingMLCTConnectionSite extends DrawingMLObject {

    /**
     * Connection Location
     * <p>
     * This attribute specifies that a shape is allowed to have a connector placed in it. For instance, if a connection site is defined to be the top of the rectangle, then a connection shall be allowed there.
     * If no connection sites are defined then this shape may not have a connection.
     * </p>
     */
    public DrawingMLCTAdjPoint2D pos = null;
    /**
     * Connection Angle
     * 
     * <p>
     * This attribute allows you to specify in which orthogonal direction the incoming connector can enter the shape.
     * </p>
     */
    public DrawingMLSTAdjAngle ang = null;
}
