package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * <p class='korean'>
 * [spcBef (Space Before)]
 * </p>
 * This element specifies the amount of vertical white space present before a
 * set of lines within paragraph (in DrawingML, a paragraph is called “TextParagraph”).
 */
public class DrawingMLCTTextSpacing extends DrawingMLObject {
	/**
	 * <p class='korean'>
	 * EG_TextSpacing(Space Before) Specifies the amount of absolute vertical white
	 * space present before lines of text within paragraph (in DrawingML, a
	 * paragraph is called “TextParagraph”). The exact implementation of this space
	 * should be defined in the Desktop Publishing system itself
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public Object object = null;
}
