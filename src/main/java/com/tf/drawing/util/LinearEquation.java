package com.tf.drawing.util;

import java.awt.geom.Point2D;

/**
 * A linear equation for easy evaluation.
 */
public final class LinearEquation {
  

      double slope;
      double intercept;

  /**
   * Leaves slope and intercept at 0, which is the line y = 0 until the fields are set directly.
   */
  public LinearEquation(){
    
  }
  /**
    * Creates the LinearEquaiton from two points.
    * @param p1  a point.
    * @param p2  another point.
    */
  public LinearEquation(Point2D p1, Point2D p2){
    this(p1.getX(), p1.getY(), p2.getX(), p2.getY()); 
  }

  /**
    * Creates the LinearEquaiton from two points.
    * Throws an <code>IllegalArgumentException</code> for a vertical line.
    * @param x1      a coordinate on the x-axis 
    * @param y1      a coordinate on the y-axis 
    * @param x2      a coordinate on the x-axis
    * @param y2      a coordinate on the y-axis
    */
  public LinearEquation(double x1, double y1, double x2, double y2){
    // We can't take care infinite slope.
    if(x2 - x1 == 0) {
      throw new IllegalArgumentException(
        "x2 - x1 == 0, Slope can't be inifite");
    } else {
      // Throwing above is what keeps this division finite; slope and intercept follow y = slope *
      // x + intercept, e.g. (0,1) and (2,5) give slope 2.
      slope = (y2-y1) / (x2-x1);
    }
    // Solves y1 = slope * x1 + intercept for the intercept, so both given points satisfy the
    // equation.
    intercept = -slope * x1 + y1;
  }

  /** For a given x, evaluates a corresponding point on this linear equation. */
  public final double evaluateY(double x) {
    return slope * x + intercept;
  }

    /** 
     * Returns the difference of y's in pixels representation.  Returns
     * positive value if the given point is above this equation.
     */
    public final int pixelDeltaY(double x, double y) {
      // Both sides are rounded before subtracting, so points within half a pixel of the line yield
      // 0, which callers treat as lying on it.
      return (int)Math.round(y) - (int)Math.round(evaluateY(x));
    }
  
}
