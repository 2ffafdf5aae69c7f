package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * <p class='korean'>
 * [(EG_TextBulletTypeface)]
 * </p>
 * This element specifies the typeface that is to be applied to the current
 * bullet character. This then determines the look of the bullet glyph (since
 * bullet characters can be defined in any typeface).
 */
public class DrawingMLEGTextBulletTypeface extends DrawingMLObject {
	/**
	 * <p class='korean'>
	 * buFontTx(Follow Text) This element specifies that the bullet font for the
	 * current text bullet is to be the same font as is used on the text within the
	 * paragraph.<br>
	 * <br>
	 * buFont(Specified Font) Specifies the font to be used for a given text bullet.
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public Object object = null;
}
