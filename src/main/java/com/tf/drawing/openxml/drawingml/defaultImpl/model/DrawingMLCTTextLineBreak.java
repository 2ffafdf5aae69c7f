package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * <p class='korean'>
 * [br (Text Line Break)]
 * </p>
 * This element delineates a single line break within text. This line break is
 * a break only in line location and has no semantic meaning.
 */
public class DrawingMLCTTextLineBreak extends DrawingMLObject {
	/**
	 * <p class='korean'>
	 * rPr(Run Attributes) Specifies the Run properties that shall be applied to
	 * this line break. A line break can have the same run properties that any other
	 * run can have, this allows for the size of an empty line to be specified.
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLCTTextCharacterProperties rPr = null;
}
