package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * <p class='korean'>
 * [textBulletTypefaceFollowText (Follow Text Bullet Typeface)]
 * </p>
 * This element specifies that bullet's font for the current text bullet is to
 * be the same font as is used on the text within the paragraph.
 */
public class DrawingMLCTTextBulletTypefaceFollowText extends DrawingMLObject {
}
