/*
 * Holds an autonumber type string and a startAt value of its own simple type, both null initially.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextBulletStartAtNum;

public class DrawingMLCTTextAutonumberBullet extends DrawingMLObject {
	public String type = null;
	public DrawingMLSTTextBulletStartAtNum startAt = null;
}
