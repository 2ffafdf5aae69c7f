package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * <p class='korean'>
 * [(EG_TextRun)]
 * </p>
 * This group of elements describes the possible types of content which may
 * exist within an individual paragraph of text.
 */
public class DrawingMLEGTextRun extends DrawingMLObject {
	/**
	 * <p class='korean'>
	 * r(Text Run) Specifies the existence of a text run within the text paragraph.<br>
	 * <br>
	 * br(Text Line Break) delineates a single line break within text.<br>
	 * <br>
	 * fld(Text Field) This element specifies a field within the document.
	 * </p>
	 * <p class='english'>
	 */
	public Object object = null;
}
