/*
 * Bare holder for a point array and a two-dimensional array of path points.
 */
package com.tf.cvchart.view.ctrl.util;

import java.awt.geom.Point2D;

public final class PointGrid {
    public Point2D[] points;
    public Point2D[][] pathPoints; 
}
