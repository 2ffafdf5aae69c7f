/*
 * Linear shade: ang as a positive fixed angle and a nullable scaled flag.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

public class DrawingMLCTLinearShadeProperties extends DrawingMLObject {

	public DrawingMLSTPositiveFixedAngle ang = null;
	public Boolean scaled = null;

}
