/*
 * Has an empty body, so only the class itself and what it inherits are present.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTTextBulletSizeFollowText extends DrawingMLObject {

}
