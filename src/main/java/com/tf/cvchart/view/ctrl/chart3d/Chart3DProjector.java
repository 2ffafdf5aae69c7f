package com.tf.cvchart.view.ctrl.chart3d;

import java.awt.geom.Point2D;
import java.awt.geom.GeneralPath;
import java.awt.Shape;
import com.tf.cvchart.doc.ChartGroup2;
import com.tf.cvchart.view.ctrl.AxisInfo;
import com.tf.cvchart.view.ctrl.coordinates.Point3D;

/**
 * This class is for the projection of 3D points to 2D view.
 */
public final class Chart3DProjector {
	/**
	 * Fields for projection.
	 */
	public double
			scaleX = 1.0, scaleY = 1.0;
	/**
	 * Setting information.
	 */
	public ViewSettings settings;
	
	/**
	 * Must be assigned before translate, getCornerX, getCornerY or createFace is called; translate
	 * reads index 0 and createFace reads indices 0 to 7.
	 */
	public Point3D[] corners;	
	public CubeDimension cube;
	/**
	 * Both stay null until they are assigned from outside, and any screen conversion made before
	 * that throws.
	 */
	public Point2D.Double offset = null, origin = null;
	
	/**
	 * Creates a new Chart3DProjector instance.
	 */
	public Chart3DProjector(AxisInfo chart) {
		ChartGroup2 chartGroup = (ChartGroup2) chart.doc;

		settings = new ViewSettings(chartGroup.getFirstCategoryData());
		cube = new CubeDimension(chart);		
	}
	
	/**
	 * Scales the given point by the dimension of this chart and returns it.
	 */
	public final Point3D scale(Point3D point) {
		point.xValue = point.xValue * cube.getWidth();
		point.yValue = point.yValue * cube.getHeight();
		point.zValue = point.zValue * cube.getDepth();
		return point;
	}

	/**
	 * Translates the point by the first corner and rotates the result.
	 */
	public final Point3D translate(Point3D point) {
		Point3D corner = corners[0];
		return rotate(new Point3D(corner.xValue + point.xValue, corner.yValue + point.yValue,
				corner.zValue + point.zValue));
	}
	
	/**
	 * Projects the point into the 2D view.
	 */
	public final Point2D.Double project(Point3D point) {
		// Order matters: offset by corner 0, rotate, divide by depth, then map to screen.
		Point2D.Double maxPoint = toPerspective(translate(point));
		return new Point2D.Double(toScreenX(maxPoint.x), toScreenY(maxPoint.y));
	}
	
	/**
	 * Rotates the given 3D point.
	 */
	public Point3D rotate(Point3D point) {
		double x = settings.axis.m00 * point.xValue
				+ settings.axis.m01 * point.yValue + settings.axis.m02 * point.zValue;
		double y = settings.axis.m10 * point.xValue
				+ settings.axis.m11 * point.yValue + settings.axis.m12 * point.zValue;
		double z = settings.axis.m20 * point.xValue
				+ settings.axis.m21 * point.yValue + settings.axis.m22 * point.zValue + settings.axis.offset;
		return new Point3D(x, y, z);
	}
	
	/**
	 * Transforms the 3D point into a perspective point.
	 */
	public Point2D.Double toPerspective(Point3D point) {
		// Divides by zValue, so a point with depth 0 gives infinite or NaN coordinates; the minus
		// sign flips both axes.
		return new Point2D.Double(-settings.zoom * point.xValue / point.zValue, -settings.zoom * point.yValue / point.zValue);
	}

	/**
	 * Translates the x-coordinate of the given point into screen-coordinate.
	 */
	private double toScreenX(double x) {		
		// The screen x-axis grows with x, but toScreenY subtracts because the screen y-axis grows
		// downward.
		return Math.round(origin.x + scaleX * x - offset.x);		
	}

	/**
	 * Translates the y-coordinate of the given point into screen-coordinate.
	 */
	private double toScreenY(double y) {
		return Math.round(origin.y - scaleY * y + offset.y);
	}
	
	/**
	 * Returns the x-coordinate of the corner point.
	 */
	public int getCornerX(int index) {
		// Unlike translate, a corner point is rotated directly without adding corners[0].
		Point3D rotate = rotate(corners[index]);
		Point2D.Double point = toPerspective(rotate);
		return (int) toScreenX(point.x);
	}

	/**
	 * Returns the y-coordinate of the corner point.
	 */
	public int getCornerY(int index) {
		Point3D rotate = rotate(corners[index]);
		Point2D.Double point = toPerspective(rotate);
		return (int) toScreenY(point.y);
	}

	/**
	 * Creates a general-path for a side of the 3D chart.
	 */
	public final java.awt.Shape createFace(boolean getFirst) {
		int first, second, third, fourth;
		if (getFirst)
			first = 0;
		else
			first = 3;

		if (getFirst)
			second = 4;
		else
			second = 7;

		if (getFirst)
			third = 5;
		else
			third = 6;

		if (getFirst)
			fourth = 1;
		else
			fourth = 2;

		java.awt.geom.GeneralPath path = new java.awt.geom.GeneralPath();
		path.moveTo(getCornerX(first), getCornerY(first));
		path.lineTo(getCornerX(second), getCornerY(second));
		path
				.lineTo(getCornerX(third), getCornerY(third));
		path
				.lineTo(getCornerX(fourth), getCornerY(fourth));
		path.closePath();
		return path;
	}

	/**
	 * Returns true, if the side of the 3D chart is visible.
	 */
	public final boolean isSideVisible() {
		boolean result = false;
		// View types 12 to 15 count as visible; any other value gives false.
		switch (settings.viewType) {
		case 12:
		case 13:
		case 14:
		case 15:
			result = true;
		}
		return result;
	}

	/**
	 * Returns true, if the bottom of the 3D chart is visible;
	 */
	public final boolean isBottomVisible() {
		boolean result = false;
		switch (settings.viewType) {
		case 10:
		case 11:
		case 12:
		case 13:
			result = true;
		}
		return result;
	}

	/**
	 * Returns a boolean-array that represents the visibility of the 3D chart's face.
	 */
	public final boolean[] getFaceFlags() {
		// Types outside 10 to 17 leave both flags false.
		boolean[] flags = new boolean[2];

		switch (settings.viewType) {
		case 10:
		case 15:
			flags[0] = false;
			flags[1] = false;
			break;
		case 11:
		case 14:
			flags[0] = true;
			flags[1] = true;
			break;
		case 12:
		case 17:
			flags[0] = true;
			flags[1] = false;
			break;
		case 13:
		case 16:
			flags[0] = false;
			flags[1] = true;
			break;
		}

		return flags;
	}

	/**
	 * Returns two-dimensional booleans that indicate whether the given faces are visible.
	 */	
	public final boolean[][] getFaceFlagMatrix() {
		// Each case sets all four entries; types outside 10 to 17 leave every face false.
		boolean[][] matrix = new boolean[2][2];
		switch (settings.viewType) {
		case 10:
		case 11:
		case 12:
		case 13:
			// first face
			matrix[0][0] = true;
			// second face
			matrix[0][1] = true;
			// third face
			matrix[1][0] = false;
			// fourth face
			matrix[1][1] = true;
			break;
		case 14:
		case 17:
			// first face
			matrix[0][0] = false;
			// second face
			matrix[0][1] = false;
			// third face
			matrix[1][0] = false;
			// fourth face
			matrix[1][1] = true;
			break;
		case 15:
		case 16:
			// first face
			matrix[0][0] = false;
			// second face
			matrix[0][1] = false;
			// third face
			matrix[1][0] = true;
			// fourth face
			matrix[1][1] = false;
			break;
		}
		return matrix;
	}

	/**
	 * Returns true, if the default-value for the chart should be shown.
	 */
	public final boolean isDefaultVisible() {
		return isSideVisible();
	}

	/**
	 * Returns true, if the first face of the chart should be shown.
	 */
	public final boolean isFirstFaceVisible() {
		return getFaceFlagMatrix()[0][0];
	}
	
	/**
	 * Returns true, if the top of the 3D chart is visible;
	 */
	public final boolean isTopVisible() {
		boolean result = false;
		switch (settings.viewType) {
		case 10:
		case 12:
		case 14:
		case 16:
			result = true;
		}
		return result;
	}
	
	/**
	 * Returns true, if the Z-axis's label need to be offset.
	 */
	public final boolean needsLabelOffset() {
		boolean result = false;
		
		// A hidden axis or a perspective of 0 never needs an offset, whatever the view type.
		if (!settings.axisData.isHidden() && settings.perspective != 0) {
			switch (settings.viewType) {
			case 10:
			case 13:
			case 14:
			case 17:
				result = true;
			}
		}
		
		return result;
	}
}
