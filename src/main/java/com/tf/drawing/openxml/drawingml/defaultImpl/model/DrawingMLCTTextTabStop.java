package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate32;

/**
 * <p class='korean'>
 * [tab (Tab Stop)]
 * </p>
 * This element specifies the location of a single custom tab stop within the
 * containing paragraph.
 */
public class DrawingMLCTTextTabStop extends DrawingMLObject {
	/**
	 * <p class='korean'>
	 * pos(Tab Stop Position) Specifies the position of the tab stop relative to the
	 * left margin
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLSTCoordinate32 pos = null;

	/**
	 * <p class='korean'>
	 * algn(Alignment Type) Specifies the alignment which should be applied to text
	 * that is located up to the next tab stop
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public String algn = null;
}
