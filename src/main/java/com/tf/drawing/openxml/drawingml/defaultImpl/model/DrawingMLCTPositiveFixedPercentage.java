/*
 * Wraps a single positive fixed percentage value in val; the field stays null until something
 * assigns it.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

public class DrawingMLCTPositiveFixedPercentage extends DrawingMLObject {
	public DrawingMLSTPositiveFixedPercentage val = null;
}
