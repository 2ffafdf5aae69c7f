package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

/**
 * <p class='korean'>
 * [xfrm (Transform)]
 * </p>
 * This element defines a transform to be applied to a picture.
 */
public class DrawingMLCTTransformEffect extends DrawingMLObject {
	/**
	 * <p class='korean'>
	 * sx(Horizontal Scaling) Specifies the horizontal size of the picture (as a
	 * percent) when applying the transform effect
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLSTPercentage sx = null;

	/**
	 * <p class='korean'>
	 * sy(Vertical Scaling) Specifies the vertical size of the picture (as a
	 * percent) when applying the transform effect
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLSTPercentage sy = null;

	/**
	 * <p class='korean'>
	 * kx(Horizontal Skew Angle) Specifies the horizontal angle to skew the picture
	 * along (this can result in a shearing of the shape).
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLSTFixedAngle kx = null;

	/**
	 * <p class='korean'>
	 * ky(Vertical Skew Angle) Specifies the vertical angle to skew the picture
	 * along (this can result in a shearing of the shape).
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLSTFixedAngle ky = null;

	/**
	 * <p class='korean'>
	 * tx(Horizontal Translation) Specifies the horizontal position of the picture
	 * when applying the transform effect
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLSTCoordinate tx = null;

	/**
	 * <p class='korean'>
	 * ty(Vertical Translation) Specifies the vertical position of the picture when
	 * applying the transform effect
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLSTCoordinate ty = null;
}
