package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * <p class='korean'>
 * [(EG_Text3D)]
 * </p>
 * This group defines the 3D properties of text.
 */
public class DrawingMLEGText3D extends DrawingMLObject {
	/**
	 * <p class='korean'>
	 * sp3d(Shape 3D) Specifies the 3D shape properties which also contain the 3D
	 * scene properties.<br>
	 * <br>
	 * flatTx(Flat Text) Specifies the text within the given shape is rendered as
	 * though it has no width and therefore may not be visible in the 3d rendition
	 * of this shape.
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public Object object = null;
}
