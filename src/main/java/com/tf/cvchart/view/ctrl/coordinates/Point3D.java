package com.tf.cvchart.view.ctrl.coordinates;

/**
 * A point representing a location in plottable units for 3D chart.
 * 3D point.
 */
public class Point3D extends PlotPoint {
	/**
	 * Defaults to 0, so a 3D point built from 2D values lies on the front plane.
	 */
	public double zValue = 0.0;

	/**
	 * Create a new Point3D instance.
	 */
	public Point3D(double x, double y, double z) {		
		set(x, y, z);
	}
	
	/**
	 * Create a new Point3D instance.
	 */
	public Point3D(Point3D point) {
		set(point);
	}
	
	/**
	 * Create a new Point3D instance.
	 */
	public Point3D() {
		this(0, 0, 0);
	}

	/**
	 * Sets the 3D point.
	 */
	public final void set(double x, double y, double z) {
		xValue = x;
		yValue = y;
		zValue = z;
	}
	
	/**
	 * Sets the 3D point.
	 */
	public void set(Point3D point) {
		// Overridden in ViewPoint3D, so a call from this constructor also copies the view data.
		xValue = point.xValue;
		yValue = point.yValue;
		zValue = point.zValue;		
	}
	
	/**
	 * Creates and returns the copy of this 3D point
	 */
	public final PlotPoint copy() {
		return new Point3D(xValue, yValue, zValue);
	}
	
	/**
	 * Returns the info of this 3D point.
	 */
	public String toString() {
		return "PlotPoint3D " + "X : " + xValue + ", Y : " + yValue + ", Z : " + zValue;
	}
}
