package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * <p class='korean'>
 * [(EG_FillModeProperties)]
 * </p>
 * This element describes a grouping of all web image based fill types
 */
public class DrawingMLEGFillModeProperties extends DrawingMLObject {
	/**
	 * <p class='korean'>
	 * tile(Tile) This element specifies that a blip should be tiled to fill the
	 * available space.<br>
	 * <br>
	 * stretch(Stretch) This element specifies that a BLIP should be stretched to
	 * fill the target rectangle<br>
	 * <br>
	 * <p>
	 */
	public Object object = null;
}
