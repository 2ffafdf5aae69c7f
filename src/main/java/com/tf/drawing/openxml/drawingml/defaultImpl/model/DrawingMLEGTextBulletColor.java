package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * <p class='korean'>
 * [(EG_TextBulletColor)]
 * </p>
 * This element specifies the color that is to be applied to the current bullet
 * character
 */
public class DrawingMLEGTextBulletColor extends DrawingMLObject {
	/**
	 * <p class='korean'>
	 * buClrTx(Follow Text) This element specifies that the color for the current
	 * text bullet be the same color as the text within the bullet.<br>
	 * <br>
	 * buClr(Bullet Color) This element specifies the color which is to be applied
	 * to the current text bullet.<br>
	 * <br>
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public Object object = null;
}
