package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.AutoShape;

/**
 * Shape properties with an optional transform and a shape that may be unset.
 */
public class DrawingMLCTShapeProperties extends DrawingMLObject {

	public DrawingMLCTTransform2D xfrm = null;

	protected AutoShape shape = null;
	
	/**
	 * Returns the shape, or a new one if none has been set.
	 */
	public final AutoShape getShape() {
		// Each call with no shape set returns a different new AutoShape, so changes made to it are
		// not kept here.
		return this.shape == null ? new AutoShape() : this.shape;
	}
}
