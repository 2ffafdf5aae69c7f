package com.tf.cvchart.view.ctrl.chart3d;

import com.tf.cvchart.view.ctrl.coordinates.Point3D;

/**
 * A set of point in a 3D chart.
 */
// CHECKSTYLE:OFF
public class PointGroup3D {
	public boolean visibleX, visibleY, visibleZ;
	protected Point3D[] points;

	/**
	 * Creates a new PointGroup3D instance that has 8 points.
	 */
	public PointGroup3D() {
		// All three axes start visible in both constructors.
		visibleX = visibleY = visibleZ = true;
		this.points = new Point3D[8];
		// Every slot is filled, so getPoint never returns null for an index in range.
		initPoints();
	}

	/**
	 * Creates a new PointGroup3D instance that has the given point-size.
	 */
	public PointGroup3D(int pointSize) {
		visibleX = visibleY = visibleZ = true;
		this.points = new Point3D[pointSize];
		initPoints();
	}
	
	/**
	 * Initialize the points of this instance.
	 */
	private void initPoints() {
		int z = 0;
		while (z < points.length) {
			points[z++] = new Point3D();
		}
	}
	
	/**
	 * Returns the point size of this instance.
	 */
	public final int getPointCount() {
		return this.points.length;
	}

	/**
	 * Returns the point of this instance.
	 */
	public final Point3D getPoint(int index) {
		return this.points[index];
	}

	/**
	 * Sets the point value of this instance.
	 */
	public final void setPoint(int index, double dx, double dy, double dz) {
		// Writes into the stored instance and does not replace it, so references that callers
		// already hold see the change.
		this.points[index].set(dx, dy, dz);
	}
	
	/**
	 * Sets the point value of this instance.
	 */
	public final void setPoint(int index, Point3D paramPoint3D) {
		// Copies the values of the argument; later changes to the argument do not reach this
		// group.
		this.points[index].set(paramPoint3D);
	}
}
