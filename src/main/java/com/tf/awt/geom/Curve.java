/*
 * Base for curves between a start point (x1, y1) and an end point (x2, y2); subclasses supply
 * setPoint.
 */
package com.tf.awt.geom;

import java.util.Vector;

public abstract class Curve {
    public int kind = 0;
    
    double[] coords = new double[10];
    
    double x1 = 0.0D;
    double y1 = 0.0D;
    
    double x2 = 0.0D;
    double y2 = 0.0D;
    
    private Vector pending = new Vector();
    
    public Curve(double x1, double y1, double x2, double y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }
    
    public abstract void setPoint(double x, double y);

    /** @return 1 when the curve runs down (y grows), -1 when it runs up */
    public int getDirection() {
        // Equal y values count as downward, so a horizontal curve returns 1.
        return y1 <= y2 ? 1 : -1;
    }
}
