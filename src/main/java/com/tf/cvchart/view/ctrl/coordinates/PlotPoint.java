package com.tf.cvchart.view.ctrl.coordinates;

/**
 * A point representing a location in plottable units.
 * 2D point.
 */
public class PlotPoint { 
	public double xValue = 0;
	public double yValue = 0;
	
	/**
	 * Creates a new PlotPoint instance.
	 */
	public PlotPoint(double x, double y) {
		xValue = x;
		yValue = y;
	}
	
	/**
	 * Creates a new PlotPoint instance.
	 */
	public PlotPoint() {
		this(0, 0);
	}
	
	/**
	 * Returns the info of this data point.
	 */
	public String toString() {
		return "PlotPoint, x = " + xValue + ", y = " + yValue; 
	}
	
	/**
	 * Creates the copy of this instance.
	 */
	public PlotPoint copy() {
		return new PlotPoint(xValue, yValue);
	}
}
