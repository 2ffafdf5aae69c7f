package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTHexBinary3;

import java.util.ArrayList;

/**
 * System color; val is a string and lastClr a hex value, each null when absent; the transform list
 * starts empty.
 */
public class DrawingMLCTSystemColor extends DrawingMLObject {
	/**
	 * The collection of color transforms to apply to the color indicated by @val.
	 * 
	 * @see DrawingMLEGColorTransform
	 */
	public ArrayList _EG_ColorTransforms = new ArrayList();
	public String val = null;
	public DrawingMLSTHexBinary3 lastClr = null;
}
