package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * <p class='korean'>
 * [(EG_TextUnderlineLine)]
 * </p>
 * This group specifies the different types which statements on stroking lines
 * which can take.
 */
public class DrawingMLEGTextUnderlineLine extends DrawingMLObject {
	/**
	 * <p class='korean'>
	 * uLnTx(Follows Text) This element specifies that the stroking line which is to
	 * be used when underlining the contents of the current run is to be the same as
	 * the text inside of that run.<br>
	 * <br>
	 * uLn(Specifies Underline Stroke) This element specifies the stroking line which
	 * is to be used when underlining the contents of the current run
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public Object object = null;
}
