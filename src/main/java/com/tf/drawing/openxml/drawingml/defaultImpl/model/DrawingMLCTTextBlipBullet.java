/*
 * Holds a single blip used as a bullet, null until assigned.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTTextBlipBullet extends DrawingMLObject {
	public DrawingMLCTBlip blip = null;
}
