package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import java.util.ArrayList;

/**
 * scRGB color whose r, g and b components are each null until set; the transform list starts
 * empty.
 */
public class DrawingMLCTScRgbColor extends DrawingMLObject {
	/**
	 * The collection of color transforms to apply to the color indicated by r, g and b.
	 * 
	 * @see DrawingMLEGColorTransform
	 */
	public ArrayList _EG_ColorTransforms = new ArrayList();
	public DrawingMLSTPercentage r = null;
	public DrawingMLSTPercentage g = null;
	public DrawingMLSTPercentage b = null;
}
