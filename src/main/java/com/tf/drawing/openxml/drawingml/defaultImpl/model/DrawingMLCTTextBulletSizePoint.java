package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextFontSize;

/**
 * <p class='korean'>
 * [buSzPts (Bullet Size Points)]
 * </p>
 * This element specifies that bullet size for the current text paragraph is to
 * be a size which can be directly specified.
 */
public class DrawingMLCTTextBulletSizePoint extends DrawingMLObject {
	/**
	 * <p class='korean'>
	 * val(Bullet Size) The size of the bullet, given directly as a font size.
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLSTTextFontSize val = null;
}
