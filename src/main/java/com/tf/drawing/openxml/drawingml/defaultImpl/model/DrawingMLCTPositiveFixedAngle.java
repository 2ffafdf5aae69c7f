/*
 * Wraps one positive fixed angle simple-type value in val, null until assigned.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

public class DrawingMLCTPositiveFixedAngle extends DrawingMLObject {
	public DrawingMLSTPositiveFixedAngle val = null;
}
