package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * <p class='korean'>
 * [buChar (Character Bullet)]
 * </p>
 * This element specifies that the type of bullet to be used for a paragraph
 * will be a character from a specified font.
 */
public class DrawingMLCTTextCharBullet extends DrawingMLObject {
	/**
	 * <p class='korean'>
	 * char(Bullet Character) Character used for Bullet (can be any Unicode symbol)
	 * </p>
	 * <p class='english'>
	 * []
	 * </p>
	 */
	public String _char = null;
}
