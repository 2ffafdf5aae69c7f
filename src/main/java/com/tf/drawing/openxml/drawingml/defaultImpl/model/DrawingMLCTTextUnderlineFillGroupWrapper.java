package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * <p class='korean'>
 * [uFill (Underline Fill Specification)]
 * </p>
 * This element specifies the fill for the contents of this text run when that
 * text run is underlined.
 */
public class DrawingMLCTTextUnderlineFillGroupWrapper extends DrawingMLObject {
	/**
	 * <p class='korean'>
	 * EG_FillProperties(Underline Fill Specification) Specifies the fill which is
	 * to be applied to the underline of this run.
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLEGFillProperties _EG_FillProperties = null;
}
