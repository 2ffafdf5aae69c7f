package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * <p class='korean'>
 * [(EG_TextUnderlineFill)]
 * </p>
 * This group specifies the different types which statements on fill which is on
 * the accompanying underline may take.
 */
public class DrawingMLEGTextUnderlineFill extends DrawingMLObject {
	/**
	 * <p class='korean'>
	 * uFillTx(Follow Text) This element specifies that for the current run, the
	 * fill which is to be applied to the contents of this run underline is to be
	 * the same fill which is applied to the text contained by this run.<br>
	 * <br>
	 * uFill(Specify Underline Fill) This element specifies the fill for the
	 * contents of this text run when that text run is underlined
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public Object object = null;
}
