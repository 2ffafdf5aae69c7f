package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * <p class='korean'>
 * [(EG_FillProperties)]
 * </p>
 * This element describes a grouping of all of the fill types, both solid and
 * gradient, support in DrawingML.
 */
public class DrawingMLEGFillProperties extends DrawingMLObject {
	/**
	 * <p class='korean'>
	 * blipFill(Picture Fill) This element specifies the picture fill type to be
	 * used on a particular shape. The picture shall be repeated over the image and
	 * clipped to the extents of the shape. | <br>
	 * <br>
	 * gradFill(Gradient) This element specifies that a gradient fill be applied to
	 * a shape.<br>
	 * <br>
	 * grpFill(Group Fill) This element specifies that the current shape should be a
	 * grouping of other existing shapes. The displayed state of the corresponding
	 * existing shape controls the displayed state of this shape.<br>
	 * <br>
	 * noFill(No Fill) This element specifies no accompanying DrawingML shape fill;
	 * its appearance then utilizes the existing formatting of its parent object.
	 * This only shows the shape geometry<br>
	 * <br>
	 * pattFill(Pattern Fill) This element specifies a pattern fill to be used to
	 * fill some properties of the corresponding shape.
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public Object object = null;
}
