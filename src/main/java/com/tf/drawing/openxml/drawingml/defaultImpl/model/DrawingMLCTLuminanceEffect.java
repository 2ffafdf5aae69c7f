/*
 * Brightness and contrast adjustments, each a fixed percentage and null until set.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFixedPercentage;

public class DrawingMLCTLuminanceEffect extends DrawingMLObject {

	public DrawingMLSTFixedPercentage bright = null;
	public DrawingMLSTFixedPercentage contrast = null;

}
