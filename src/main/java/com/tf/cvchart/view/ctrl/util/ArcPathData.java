/*
 * Mutable record that carries an arc, an angle given as shadow, slots for four cached shapes and
 * six points, and an optional clip shape.
 */
package com.tf.cvchart.view.ctrl.util;

import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;
import java.awt.Shape;

/**
 * Holds an arc together with its cached shapes and points.
 */
public final class ArcPathData {
    public Arc2D arc = null;
    public Shape[] cachedShapes = null;
    public Point2D[] points = null;
    
    public ArcPathData (Arc2D arc, double shadow) {
        this.arc = arc;
        cachedShapes = new Shape[4];
        points = new Point2D[6];
        this.angle = shadow;
    }
    
    public ArcPathData (Arc2D arc) {
        this(arc, 0);
    }

    public double angle = 0;

    /**
     * The index must be 0 to 5; each call stores a new Point2D.Float.
     */
    public final void setPoint(byte index, float x, float y) {
        points[index] = new Point2D.Float(x, y);
    }
    
    public Shape clipShape;

}
