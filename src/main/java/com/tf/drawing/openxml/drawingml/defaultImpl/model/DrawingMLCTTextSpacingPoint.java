package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextSpacingPoint;

/**
 * <p class='korean'>
 * 
 * </p>
 * This element specifies the spacing of a font in terms of points (1/72 of an
 * inch).
 */
public class DrawingMLCTTextSpacingPoint extends DrawingMLObject {
	/**
	 * <p class='korean'>
	 * val(Spacing points) Specifies the exact spacing points value used to express
	 * this font spacing.
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLSTTextSpacingPoint val = null;
}
