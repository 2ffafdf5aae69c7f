/*
 * Outer shadow settings: a color choice, blurRad and dist as positive coordinates, dir as a
 * positive fixed angle, sx and sy as percentages, kx and ky as fixed angles, an algn string and a
 * flag.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

public class DrawingMLCTOuterShadowEffect extends DrawingMLObject {

	public DrawingMLEGColorChoice _EG_ColorChoice = null;
	public DrawingMLSTPositiveCoordinate blurRad = null;
	public DrawingMLSTPositiveCoordinate dist = null;
	public DrawingMLSTPositiveFixedAngle dir = null;
	public DrawingMLSTPercentage sx = null;
	public DrawingMLSTPercentage sy = null;
	public DrawingMLSTFixedAngle kx = null;
	public DrawingMLSTFixedAngle ky = null;
	public String algn = null;
	/**
	 * Starts null, unlike the gradient fill's rotWithShape, which defaults to true.
	 */
	public Boolean rotWithShape = null;

}
