package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * <p class='korean'>
 * [(EG_TextBullet)]
 * </p>
 * This group specifies the type of bullet which is to be used for a paragraph.
 */
public class DrawingMLEGTextBullet extends DrawingMLObject {
	/**
	 * <p class='korean'>
	 * buNone(No Bullet) This element specifies that no bullet will be applied to a
	 * paragraph. This does not imply anything about a particular numbering scheme
	 * that may be in effect but simply that no bullet shall be displayed.<br>
	 * <br>
	 * buAutoNum(Auto-Numbered Bullet) This element specifies that automatic
	 * numbering shall be applied to this paragraph. This includes types such as
	 * ‘a)’, ‘A)’, ‘i)’, ‘I)’, etc.<br>
	 * <br>
	 * buBlip(Picture Bullet) This element specifies that a picture is to be used as
	 * the bullet character specified<br>
	 * <br>
	 * buChar(Character Bullet) This element specifies that the type of bullet to be
	 * used for a paragraph will be a character from a specified font.
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public Object object = null;
}
