package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAdjCoordinate;

/**
 * <p class='korean'>
 * [ahXY (XY-Adjust Handle)]
 * </p>
 * This element specifies the adjust handle information for adjust handles
 * which control two distinct shape properties, such as for a pie slice shape.
 * The two guide references refer to the two shape properties guides which are
 * controlled by this adjust handle. The remaining data describes the ranges and
 * position of the handle.
 */
public class DrawingMLCTXYAdjustHandle extends DrawingMLObject {
	/**
	 * <p class='korean'>
	 * pos(Adjust Handle Position) Specifies the x and y position of this adjust
	 * handle in shape co-ordinates
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLCTAdjPoint2D pos = null;

	/**
	 * <p class='korean'>
	 * gdRefX(X Shape Guide Reference) this specifies the guide which defines the
	 * range that is available for use on the horizontal axis for this adjust handle
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public String gdRefX = null;

	/**
	 * <p class='korean'>
	 * minX(Minimum X) Specifies the minimum x position which this adjust handle can
	 * move to. Defines the lowest x position that the adjust handle can have. minX
	 * may have either a literal value of guide reference
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLSTAdjCoordinate minX = null;

	/**
	 * <p class='korean'>
	 * maxX(Maximum X) Specifies the maximum x position which this adjust handle can
	 * move to. Defines the highest x position that the adjust handle can have.
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLSTAdjCoordinate maxX = null;

	/**
	 * <p class='korean'>
	 * gdRefY(Y Shape Guide Reference) this specifies the guide which defines the
	 * range that is available for use on the vertical axis for this adjust handle
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public String gdRefY = null;

	/**
	 * <p class='korean'>
	 * minY(Minimum Y) specifies the minimum y position which this adjust handle can
	 * move to. Defines the lowest y position that the adjust handle can have.
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLSTAdjCoordinate minY = null;

	/**
	 * <p class='korean'>
	 * maxY(Maximum Y) Specifies the maximum y position which this adjust handle can
	 * move to. Defines the highest y position that the adjust handle can have.
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLSTAdjCoordinate maxY = null;
}
