package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

/**
 * <p class='korean'>
 * [tint (Tint)]
 * </p>
 * This element specifies a tint effect. To apply tint, first convert the color
 * to the HSL color model. Then add (modulo 360) the hue value, and apply to
 * the luminance L = L + (L*amt) for amt>0
 */
public class DrawingMLCTTintEffect extends DrawingMLObject {
	/**
	 * <p class='korean'>
	 * hue(Hue) Specifies the hue value to be added to all color values of an image
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLSTPositiveFixedAngle hue = null;

	/**
	 * <p class='korean'>
	 * amt(Tint Amount) Specifies the tint adjustment (luminance) to apply to all
	 * color values of an image
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLSTFixedPercentage amt = null;
}
