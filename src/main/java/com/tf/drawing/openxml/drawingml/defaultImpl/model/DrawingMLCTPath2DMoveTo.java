/*
 * Holds a single point field, null until something assigns it.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTPath2DMoveTo extends DrawingMLObject {
	public DrawingMLCTAdjPoint2D pt = null;
}
