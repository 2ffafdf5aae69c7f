package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTHexBinary3;

import java.util.ArrayList;

/**
 * sRGB color; the transform list starts empty and is never null on construction.
 */
public class DrawingMLCTSRgbColor extends DrawingMLObject {
	/**
	 * The collection of color transforms to apply to the color indicated by @val.
	 * 
	 * @see DrawingMLEGColorTransform
	 */
	public ArrayList _EG_ColorTransforms = new ArrayList();
	public DrawingMLSTHexBinary3 val = null;

	/**
	 * Appends without a null check; transforms keep the order they were added.
	 */
	public final void addColorTransform(final DrawingMLEGColorTransform colorTransform) {
		_EG_ColorTransforms.add(colorTransform);
	}
}
