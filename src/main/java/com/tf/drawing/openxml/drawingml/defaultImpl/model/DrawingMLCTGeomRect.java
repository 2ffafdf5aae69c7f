/*
 * Holds four adjustable-coordinate values, l, t, r and b, each null until set; no method here
 * checks or relates them.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

public class DrawingMLCTGeomRect extends DrawingMLObject {

	public DrawingMLSTAdjCoordinate l = null;
	public DrawingMLSTAdjCoordinate t = null;
	public DrawingMLSTAdjCoordinate r = null;
	public DrawingMLSTAdjCoordinate b = null;

}
