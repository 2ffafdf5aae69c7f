/*
 * Wraps one bullet size percent simple-type value in val, null until assigned.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextBulletSizePercent;

public class DrawingMLCTTextBulletSizePercent extends DrawingMLObject {
	public DrawingMLSTTextBulletSizePercent val = null;
}
