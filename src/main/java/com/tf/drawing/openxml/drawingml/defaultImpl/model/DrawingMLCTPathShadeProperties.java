/*
 * Holds a relative rectangle, null by default, and an int path that defaults to -1 until assigned.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTPathShadeProperties extends DrawingMLObject {
	public DrawingMLCTRelativeRect fillToRect = null;
	public int path = -1;
}
