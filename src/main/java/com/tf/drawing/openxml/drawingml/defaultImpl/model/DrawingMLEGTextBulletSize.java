package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * <p class='korean'>
 * [(EG_TextBulletSize)]
 * </p>
 * This group specifies the size of the bullet for the current text paragraph.
 */
public class DrawingMLEGTextBulletSize extends DrawingMLObject {
	/**
	 * <p class='korean'>
	 * buSzTx(Bullet Text Size) This element specifies that the bullet size of the
	 * current text shall be displayed at the same size as the text within the
	 * bullet.<br>
	 * <br>
	 * buSzPct(Bullet Size Percentage) This element specifies that the bullet size
	 * for the current text paragraph is a percentage of the text size.<br>
	 * <br>
	 * buSzPts(Bullet Size Points) This element specifies that bullet size for the
	 * current text paragraph is a size which can be directly specified.
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public Object object = null;
}
