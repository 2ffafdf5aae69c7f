/*
 * Wraps one path element as an untyped Object, so callers must cast.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTPath2DChoice extends DrawingMLObject{

	public Object object = null;

}
