/*
 * Holds two coordinate simple-type values, x and y, each null until assigned, with no default
 * applied.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;

public class DrawingMLCTPoint2D extends DrawingMLObject {
	public DrawingMLSTCoordinate x = null;
	public DrawingMLSTCoordinate y = null;
}
