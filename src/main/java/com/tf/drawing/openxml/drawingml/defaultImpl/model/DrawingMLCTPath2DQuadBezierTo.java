package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * Quadratic Bezier segment; points are kept in the order they were added.
 */
public class DrawingMLCTPath2DQuadBezierTo extends DrawingMLObject {
	/**
	 * The collection of points to add to this path.
	 * 
	 * @see DrawingMLCTAdjPoint2D
	 */
	public ArrayList pts = new ArrayList();

	/**
	 * Appends without a null or count check, so pts can hold any number of entries, including
	 * null.
	 */
	public final void addPoint(final DrawingMLCTAdjPoint2D point) {
		pts.add(point);
	}
}
