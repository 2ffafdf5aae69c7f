/*
 * Holds two positive coordinate values, cx and cy, both null until assigned, with no checks here.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

public class DrawingMLCTPositiveSize2D extends DrawingMLObject {
	public DrawingMLSTPositiveCoordinate cx = null;
	public DrawingMLSTPositiveCoordinate cy = null;
}
