/*
 * Bezier segment whose points are appended in order; addPoint puts no limit on their count.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

public class DrawingMLCTPath2DCubicBezierTo extends DrawingMLObject {

	public ArrayList pts = new ArrayList();

	public final void addPoint(DrawingMLCTAdjPoint2D pt) {
		pts.add(pt);
	}
}
