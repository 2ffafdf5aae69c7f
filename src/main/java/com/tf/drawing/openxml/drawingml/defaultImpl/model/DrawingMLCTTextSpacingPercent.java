package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextSpacingPercent;

/**
 * <p class='korean'>
 * 
 * </p>
 * This element specifies a spacing amount that is represented as a percentage.
 * Actual rendering of the spacing represented by this percentage is dependent
 * on the consumer.
 */
public class DrawingMLCTTextSpacingPercent extends DrawingMLObject {
	/**
	 * <p class='korean'>
	 * val (Spacing Percent Value) Specifies the actual spacing percent value used
	 * to express this spacing.
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLSTTextSpacingPercent val = null;
}
