/*
 * Holds a single relative rectangle, fillRect, for stretching, null by default.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTStretchInfoProperties extends DrawingMLObject {
	public DrawingMLCTRelativeRect fillRect = null;
}
