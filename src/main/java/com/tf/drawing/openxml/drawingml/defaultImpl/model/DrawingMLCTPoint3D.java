/*
 * Like DrawingMLCTPoint2D but with a third coordinate z; it shares no base with it beyond
 * DrawingMLObject, and all three fields start null.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;

public class DrawingMLCTPoint3D extends DrawingMLObject {
	public DrawingMLSTCoordinate x = null;
	public DrawingMLSTCoordinate y = null;
	public DrawingMLSTCoordinate z = null;
}
