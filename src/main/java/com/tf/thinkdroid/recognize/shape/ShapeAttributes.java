/*
 * Holds one shape recognition result: a numeric type code, a middle point, two axis values, an
 * angle, a point count and a growing list of points. The constructor fixes the scalar values and
 * starts the point list empty, and callers then append points one at a time with setPoints.
 * getShapeType turns the stored code into a Constants._ShapeType value for the rest of the
 * program.
 */
package com.tf.thinkdroid.recognize.shape;

import android.graphics.PointF;

import com.tf.thinkdroid.recognize.Constants;

import java.util.ArrayList;

/***
 * Shape Attribute Object for saving Shape detection result
 */
public class ShapeAttributes {

	/**
	 * Raw code that getShapeType compares by exact equality with the ShapeType constants.
	 */
	private long shapeType;
	private float midPointX;
	private float midPointY;
	
	private float axisA_Y;
	private float axisB_X;
	
	private float angle;
	/**
	 * Count passed in by the caller; nothing here keeps it equal to points.size().
	 */
	private int pointCnt;
	private ArrayList points;

	/***
	 * Shape Attribute Object Constructor
	 *
	 * @param shapeType
	 * @param midPointX
	 * @param midPointY
	 * @param axisA_Y
	 * @param axisB_X
	 * @param angle
	 * @param pointCnt
	 */
	public ShapeAttributes(long shapeType, float midPointX, float midPointY
			, float axisA_Y, float axisB_X, float angle, int pointCnt) {
		this.shapeType = shapeType;
		this.midPointX = midPointX;
		this.midPointY = midPointY;

		this.axisA_Y = axisA_Y;
		this.axisB_X = axisB_X;

		this.angle = angle;

		this.pointCnt = pointCnt;

		this.points = new ArrayList();
	}

	/***
	 * Set point value to point array
	 *
	 * @param x
	 * @param y
	 */
	public void setPoints(float x, float y) {
		// Appends rather than replaces, so each call grows the list by one point.
		this.points.add(new PointF(x, y));
	}

	public void setShapeType(long shapeType) {
		this.shapeType = shapeType;
	}
	
	/***
	 * Getter for shape type value.
	 *
	 * @return
	 */
	public Constants._ShapeType getShapeType() {

		// Only an exact match maps to a named shape; a combined code such as 24 (8 plus 16)
		// matches none of the branches and stays S_UNKNOWN.
		Constants._ShapeType recognizedShape = Constants._ShapeType.S_UNKNOWN;

		if (this.shapeType == ShapeType.SHAPE_TRIANGLE)
			recognizedShape = Constants._ShapeType.S_TRIANGLE;
		else if (this.shapeType == ShapeType.SHAPE_CIRCLE)
			recognizedShape = Constants._ShapeType.S_CIRCLE;
		else if (this.shapeType == ShapeType.SHAPE_ELLIPSE)
			recognizedShape = Constants._ShapeType.S_ELLIPSE;
		else if (this.shapeType == ShapeType.SHAPE_RECTANGLE)
			recognizedShape = Constants._ShapeType.S_RECTANGLE;
		else if (this.shapeType == ShapeType.SHAPE_LINE)
			recognizedShape = Constants._ShapeType.S_LINE;
		else if (this.shapeType == ShapeType.SHAPE_ARROW)
			recognizedShape = Constants._ShapeType.S_ARROW;
		else if (this.shapeType == ShapeType.SHAPE_POLYGON)
			recognizedShape = Constants._ShapeType.S_POLYGON;
		else if (this.shapeType == ShapeType.SHAPE_ARC)
			recognizedShape = Constants._ShapeType.S_ARC;
		else if (this.shapeType == ShapeType.SHAPE_POLYLINE)
			recognizedShape = Constants._ShapeType.S_POLYLINE;
		else
			recognizedShape = Constants._ShapeType.S_UNKNOWN;

		return recognizedShape;
	}
	public PointF getMiddlePoint() {
		return new PointF(midPointX, midPointY);
	}
	
	public float getAxisA_Y() {
		return axisA_Y;
	}
	
	public float getAxisB_X() {
		return axisB_X;
	}
	
	public float getAngle() {
		return angle;
	}

	public void setPointCount(int pointCount) {
		this.pointCnt = pointCount;
	}

	/***
	 * pointCount
	 * @return
	 */
	public int getPointCount() {
		return pointCnt;
	}

	/**
	 * Returns the internal list itself, so changes made by the caller show up here.
	 */
	public ArrayList getPoints() {
		return this.points;
	}
}
