package com.tf.cvchart.view.ctrl.util;

import com.tf.cvchart.view.ctrl.Axis;
import java.awt.geom.Point2D;

public final class ChartUtil {
    public static boolean isVisible(Axis axis1, Axis axis2) {
        // first index: the axis crosses the other one at its maximum
        int index1 = (axis2.isCrossingAtMax() ? 1 : 0);
        int index2 = (!axis2.isReversed() ? 0 : 1);
        // The table is indexed by whether this axis meets the other at its maximum, then whether the other axis is reversed, then
        // this axis's tick label position minus 1 (low, high, next to axis), so positions must
        // be 1 to 3.
        return visibilityTable[index1][index2][((com.tf.cvchart.doc.ChartGroup) axis1.doc).tick.labelPosition - 1];
    }
    
    /**
     * Rotates about the origin of a y-up frame: y is flipped against maxY, rotated, then flipped
     * back.
     */
    public static Point2D rotatePoint(double angle, Point2D point, int maxY) {
        Point2D result = new Point2D.Double();
        double x = point.getX(); // first coordinate position
        double y = maxY - point.getY();
        
        double radian = Math.toRadians(angle);
        double cos = Math.cos(radian);
        double sin = Math.sin(radian);
        
        double x2 = (x * cos + y * sin);
        double y2 = (-x * sin + y * cos);
        // For example, with angle 90 and maxY 100, point (10, 100) becomes (0, 10) in y-up space,
        // rotates to (0, -10), and ends at (0, 110).
        y2 = (maxY - y2);
        
        result.setLocation(x2, y2);
        return result;
    }
    
    // data table for judging axis visibility
    public static final boolean[][][] visibilityTable = {
            { { true, false, true },
                    { false, true, false } },
            { { true, false, false },
                    { false, true, true } }
    };
}
