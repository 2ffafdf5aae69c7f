/*
 * Gradient fill data: a stop list, shade properties and a tile rectangle.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTGradientFillProperties extends DrawingMLObject {

	public DrawingMLCTGradientStopList gsLst = null;
	public DrawingMLEGShadeProperties _EG_ShadeProperties = null;
	public DrawingMLCTRelativeRect tileRect = null;
	/**
	 * Starts at -1 rather than 0.
	 */
	public int flip = -1;
	/**
	 * Autoboxed to true, not null.
	 */
	public Boolean rotWithShape = true;

}
