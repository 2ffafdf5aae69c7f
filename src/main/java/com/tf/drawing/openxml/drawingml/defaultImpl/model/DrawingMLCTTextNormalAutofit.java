package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextFontScalePercent;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextSpacingPercent;

/**
 * <p class='korean'>
 * [normAutofit (Normal Autofit)]
 * </p>
 * This element specifies that text within a text body should be normally
 * autofit. Normal autofit is shrinking text on overflow.
 */
public class DrawingMLCTTextNormalAutofit extends DrawingMLObject {
	/**
	 * <p class='korean'>
	 * fontScale(Font Scale Percentage) Attribute that specifies the font size that
	 * will be attempted to scale by on text overflow in the normal autofit
	 * application case
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLSTTextFontScalePercent fontScale = null;

	/**
	 * <p class='korean'>
	 * lnSpcReduction(Line Space Reduction) Specifies the total line spacing that
	 * will be reduced (as a percentage) on over flow in the normal application
	 * case.
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLSTTextSpacingPercent lnSpcReduction = null;
}
