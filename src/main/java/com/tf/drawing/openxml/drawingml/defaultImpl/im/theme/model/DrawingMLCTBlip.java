/*
 * Theme blip whose image index lives in a public field, starting at -1.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.theme.model;

/**
 * a:CT_Blip
 *
 */

public class DrawingMLCTBlip extends
		com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlip {
	
	/**
	 * blip image index.
	 */
	public int blipIndex = -1;
	
	/**
	 * The parent's field of the same name is private, so this final override returns this class's
	 * own field.
	 */
	@Override
	public final int getBlipIndex() {
		return blipIndex;
	}
}
