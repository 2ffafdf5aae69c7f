/*
 * Holds a color choice, a prst string, a positive-coordinate dist and a positive-fixed-angle dir
 * for a preset shadow. All four fields start null.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

public class DrawingMLCTPresetShadowEffect extends DrawingMLObject {
	public DrawingMLEGColorChoice _EG_ColorChoice = null;
	public String prst = null;
	public DrawingMLSTPositiveCoordinate dist = null;
	public DrawingMLSTPositiveFixedAngle dir = null;
}
