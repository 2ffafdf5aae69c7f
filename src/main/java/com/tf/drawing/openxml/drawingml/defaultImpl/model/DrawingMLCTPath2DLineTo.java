/*
 * Line segment holding one adjustable point, pt, which is null until set.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTPath2DLineTo extends DrawingMLObject {

	public DrawingMLCTAdjPoint2D pt = null;

}
