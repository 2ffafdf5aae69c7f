package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;

/**
 * <p class='korean'>
 * [vector (3D Vector)]
 * </p>
 * This element represents a three dimensional vector.
 */
public class DrawingMLCTVector3D extends DrawingMLObject {
	/**
	 * <p class='korean'>
	 * dx(Delta x) This represents the delta x for the vector.
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLSTCoordinate dx = null;

	/**
	 * <p class='korean'>
	 * dy(Delta y) This represents the delta y for the vector.
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLSTCoordinate dy = null;

	/**
	 * <p class='korean'>
	 * dz(Delta z) This represents the delta z for the vector.
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLSTCoordinate dz = null;
}
