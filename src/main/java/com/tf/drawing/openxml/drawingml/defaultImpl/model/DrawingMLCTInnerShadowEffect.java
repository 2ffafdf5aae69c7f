/*
 * Inner shadow: a color choice, blurRad and dist as positive coordinates, and dir as a positive
 * fixed angle, each null until set.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

public class DrawingMLCTInnerShadowEffect extends DrawingMLObject {

	public DrawingMLEGColorChoice _EG_ColorChoice = null;
	public DrawingMLSTPositiveCoordinate blurRad = null;
	public DrawingMLSTPositiveCoordinate dist = null;
	public DrawingMLSTPositiveFixedAngle dir = null;

}
