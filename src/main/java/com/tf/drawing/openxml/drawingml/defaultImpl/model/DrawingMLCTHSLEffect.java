/*
 * Holds hue as a positive fixed angle and sat and lum as fixed percentages, unlike the HSL color
 * class, which uses plain percentages.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

public class DrawingMLCTHSLEffect extends DrawingMLObject {

	public DrawingMLSTPositiveFixedAngle hue = null;
	public DrawingMLSTFixedPercentage sat = null;
	public DrawingMLSTFixedPercentage lum = null;

}
