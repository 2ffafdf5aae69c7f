/*
 * Holds four percentage fields, l, t, r and b, each null until assigned independently, with no
 * range checks here.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

public class DrawingMLCTRelativeRect extends DrawingMLObject {
	public DrawingMLSTPercentage l = null;
	public DrawingMLSTPercentage t = null;
	public DrawingMLSTPercentage r = null;
	public DrawingMLSTPercentage b = null;
}
