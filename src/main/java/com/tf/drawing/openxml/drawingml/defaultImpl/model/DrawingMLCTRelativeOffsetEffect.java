/*
 * Holds two percentage values, tx and ty, each null until assigned; no defaults apply.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

public class DrawingMLCTRelativeOffsetEffect extends DrawingMLObject {

	public DrawingMLSTPercentage tx = null;
	public DrawingMLSTPercentage ty = null;
}
