package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * Scheme color; the transform list starts empty, while val is null until set.
 */
public class DrawingMLCTSchemeColor extends DrawingMLObject {
	/**
	 * The collection of color transforms to apply to the color indicated by @val.
	 * 
	 * @see DrawingMLEGColorTransform
	 */
	public ArrayList _EG_ColorTransforms = new ArrayList();
	public String val = null;

	/**
	 * Appends without a null check; the added order is kept.
	 */
	public final void addColorTransform(final DrawingMLEGColorTransform colorTransform) {
		_EG_ColorTransforms.add(colorTransform);
	}
}
