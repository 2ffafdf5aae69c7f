/*
 * Records one hit-testable shape for each drawn item, and after either constructor shape and point
 * refer to the same object. The point constructor builds a Line2D, and the corner constructor
 * builds a Rectangle2D whose width and height are never negative.
 */
package com.tf.cvchart.view.ctrl.data;

import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * One drawn item of a chart element: a line between two points or a rectangle between two
 * corners, with the series and category it belongs to (-1 when it belongs to none).
 */
public class PointData {
    public int seriesIndex;
    public int categoryIndex = -1;
    public Shape shape;
    public Shape point;

    public PointData(int seriesIndex, Point2D from, Point2D to) {
        this.seriesIndex = seriesIndex;
        this.shape = new Line2D.Double(from, to);
        this.point = this.shape;
    }

    public PointData(int seriesIndex, double x1, double y1, double x2, double y2) {
        this.seriesIndex = seriesIndex;
        // Corners may come in either order. (5, 8) and (2, 3) give x 2, y 3, width 3 and height 5.
        this.shape = new Rectangle2D.Double(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
        this.point = this.shape;
    }
}
