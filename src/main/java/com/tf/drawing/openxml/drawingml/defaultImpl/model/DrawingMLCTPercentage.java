/*
 * Wraps one percentage simple-type value in val, which stays null until assigned.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

public class DrawingMLCTPercentage extends DrawingMLObject {
	public DrawingMLSTPercentage val = null;
}
