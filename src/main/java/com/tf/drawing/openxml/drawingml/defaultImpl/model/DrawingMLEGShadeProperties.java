package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * <p class='korean'>
 * [(EG_ShadeProperties)]
 * </p>
 * This element specifies the shade appearance of the shape in 3D scenes.
 */
public class DrawingMLEGShadeProperties extends DrawingMLObject {
	/**
	 * <p class='korean'>
	 * lin(Linear Gradient Shade) This element specifies that the specified gradient
	 * is applied linearly across an object at a given angle.<br>
	 * <br>
	 * path(Path Gradient Shade) This element specifies that the gradient is from a
	 * given point outwards.
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public Object object = null;
}
