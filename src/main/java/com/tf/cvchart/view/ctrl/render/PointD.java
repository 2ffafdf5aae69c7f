package com.tf.cvchart.view.ctrl.render;

/**
 * This class implements a 2D point.
 * 
 */
public final class PointD {
    /**
     * Plain mutable value holder; both coordinates start at 0.
     */
    public double x;
    public double y;
}
