package com.tf.cvchart.view.ctrl.chart3d;

import com.tf.cvchart.view.ctrl.AxisInfo;
import com.tf.cvchart.view.ctrl.coordinates.Point3D;
import java.awt.Rectangle;

/**
 * This class represents the dimension of a 3D chart. 
 */
public final class CubeDimension {
	/**
	 * Set by the constructor and never changed inside this class; the class reads nothing from it.
	 */
	public AxisInfo chart;
	public Rectangle bounds = new Rectangle();
	/**
	 * Half-extents of the cube, so each getter below doubles the stored value; for example an
	 * xValue of 3 gives a width of 6.
	 */
	public Point3D dimension;
	
	/**
	 * Creates a new CubeDimension instance.
	 */
	private CubeDimension() {
		dimension = new Point3D();
	}

	/**
	 * Creates a new CubeDimension for the given chart.
	 */
	public CubeDimension(AxisInfo chart) {
		this();
		this.chart = chart;
	}
	
	/**
	 * Returns a signed dimension.
	 */
	public Point3D getSignedDimension(boolean x, boolean y, boolean z) {
		Point3D dim = new Point3D(dimension);
		if (!x) {
			dim.xValue = -dim.xValue;
		}
		if (!y) {
			dim.yValue = -dim.yValue;
		}
		if (!z) {
			dim.zValue = -dim.zValue;
		}
		return dim;
	}
	
	/**
	 * Returns the width of the cube.
	 */
	public final double getWidth() {
		return dimension.xValue * 2;
	}
	
	/**
	 * Returns the height of the cube.
	 */
	public final double getHeight() {
		return dimension.yValue * 2;
	}
	
	/**
	 * Returns the depth of the cube.
	 */
	public final double getDepth() {
		return dimension.zValue * 2;
	}
	
	/**
	 * Returns the string representation of this class.
	 */
	public final String toString() {
		return "CubeDimension " + "X : " + dimension.xValue + ", Y : " + dimension.yValue + ", Z : "
				+ dimension.zValue;
	}	

}
