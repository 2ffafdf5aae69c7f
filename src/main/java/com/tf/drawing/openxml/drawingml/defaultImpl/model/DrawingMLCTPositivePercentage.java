/*
 * Wraps one positive percentage simple-type value in val, null until something assigns it.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

public class DrawingMLCTPositivePercentage extends DrawingMLObject {
	public DrawingMLSTPositivePercentage val = null;
}
