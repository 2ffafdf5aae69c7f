package com.tf.drawing;

import java.awt.Rectangle;

/**
 * This interface is used to provide the capability to calculate the bounds of a
 * shape.
 */
public interface ShapeBoundsProvider {

    /**
     * Calculates or extracts the bounds of a shape.
     * 
     * @param contextShape
     *            the shape to get the bounds of
     * @return the Rectangle defining the bounds.
     */
    public Rectangle getShapeBounds(IShape contextShape);
}
