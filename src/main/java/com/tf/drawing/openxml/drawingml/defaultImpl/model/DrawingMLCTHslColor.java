/*
 * Color given by hue, sat and lum values plus a list of color transforms.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import java.util.ArrayList;

public class DrawingMLCTHslColor extends DrawingMLObject {

	/**
	 * Untyped list that starts empty and keeps transforms in the order they are added.
	 */
	public ArrayList _EG_ColorTransforms = new ArrayList();
	public DrawingMLSTPositiveFixedAngle hue = null;
	public DrawingMLSTPercentage sat = null;
	public DrawingMLSTPercentage lum = null;

}
