package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * <p class='korean'>
 * [buNone (No Bullet)]
 * </p>
 * This element specifies that no bullet will be applied to a paragraph. This
 * does not imply anything about a particular numbering scheme that may be in
 * effect but simply that no bullet shall be displayed.
 */
public class DrawingMLCTTextNoBullet extends DrawingMLObject {
}
