package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * <p class='korean'>
 * [(EG_TextAutofit)]
 * </p>
 * This element specifies the group of property values which define whether text
 * within an autoshape “grows” to fit the written text by resizing the shape
 * (spAutoFit), shrinks to fit the shape (normAutofit), or does not change the
 * shape or text (noAutofit).
 */
public class DrawingMLEGTextAutofit extends DrawingMLObject {
	/**
	 * <p class='korean'>
	 * normAutofit(Normal Autofit) This element specifies that text within a text
	 * body should be normally autofit. Normal autofit is shrinking text on
	 * overflow.<br>
	 * <br>
	 * noAutofit(No Autofit) This element specifies that the corresponding shape
	 * should not be resized to fit the text within it (The text overflows if the
	 * text is too big to fit within the text container).<br>
	 * <br>
	 * spAutoFit(Resize Shape to Fit Text) This element specifies that a shape
	 * should be autofit to fit the text. The shape is resized to fit the text when
	 * text overflows.
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public Object object = null;
}
