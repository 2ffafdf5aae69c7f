/*
 * One gradient stop: a color choice and a positive fixed percentage position, both null until set.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

public class DrawingMLCTGradientStop extends DrawingMLObject {

	public DrawingMLEGColorChoice _EG_ColorChoice = null;
	public DrawingMLSTPositiveFixedPercentage pos = null;

}
