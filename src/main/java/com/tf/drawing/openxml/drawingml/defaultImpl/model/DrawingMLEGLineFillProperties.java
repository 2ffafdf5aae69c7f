package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * <p class='korean'>
 * [EG_LineFillProperties (Group Line Fill Properties)]
 * </p>
 * This element specifies a group of solid color/fill options that a line fill
 * may utilize. Unlike other object that may be filled, the lack of a *fill**
 * element may be interpreted as “automatic” fill; this specifies that the
 * consumer may determine the appropriate default fill for the object. This may
 * be governed by another application setting, consumer behavior that exists
 * outside the scope of this specification,
 */
public class DrawingMLEGLineFillProperties extends DrawingMLObject {
	/**
	 * <p class='korean'>
	 * noFill Specifies that there is to be no fill on the current object.
	 * </p>
	 * <p class='english'>
	 * solidFill(Solid Fill) Specifies that there is a solid color fill on the
	 * current object.<br>
	 * <br>
	 * gradFill(Gradient Fill) Specifies that there is a gradient fill on the
	 * current object.<br>
	 * <br>
	 * pattFill(Pattern Fill) Specifies that there is a pattern fill on the current
	 * object.
	 */
	public Object object = null;
}
