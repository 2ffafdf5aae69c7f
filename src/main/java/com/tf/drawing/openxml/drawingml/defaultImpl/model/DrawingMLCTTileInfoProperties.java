package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

/**
 * <p class='korean'>
 * [tile (Tile Fill Info)]
 * </p>
 * This element specifies the placement of a bitmap fill by specifying an offset
 * from the origin of the shape.
 */
public class DrawingMLCTTileInfoProperties extends DrawingMLObject {
	/**
	 * <p class='korean'>
	 * tx(Horizontal Offset) Specifies the x component of the horizontal offset of
	 * the tile rectangle. The horizontal offset, the top left cornet of the tile
	 * rectangle as an absolute horizontal distance/coordinate from the origin of
	 * the shape bounding box coordinate system.
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLSTCoordinate tx = null;

	/**
	 * <p class='korean'>
	 * ty(Vertical Offset) Specifies the y component of the vertical offset of the
	 * tile rectangle. It specifies the top left cornet of the tile rectangle as an
	 * absolute vertical distance/coordinate from the origin of the shape bounding
	 * box coordinate system.
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLSTCoordinate ty = null;

	/**
	 * <p class='korean'>
	 * sx(Horizontal Ratio) Specifies the x component of the horizontal ratio to be
	 * applied to the image bitmap when forming a tile. It specifies the horizontal
	 * ratio as a percentage of the entire width of the shape.
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLSTPercentage sx = null;

	/**
	 * <p class='korean'>
	 * sy(Vertical Ratio) Specifies the y component of the vertical ratio to be
	 * applied to the image bitmap when forming a tile. It specifies the vertical
	 * ratio as a percentage of the entire height of the shape.
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLSTPercentage sy = null;

	/**
	 * <p class='korean'>
	 * flip(Flip Mode) Specifies how to flip the image when the image is tiled
	 * across the surface of the shape. The image can be flipped over the x-axis, y-
	 * axis or both.
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public String flip = null;

	/**
	 * <p class='korean'>
	 * algn(Alignment) Specifies where to align the first tile with respect to the
	 * shape If there is sufficient room, it is possible to specify several tiles
	 * with different offsets.
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public String algn = null;
}
