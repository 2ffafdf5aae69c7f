/*
 * Holds a guide name and its formula text, both null until set.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTGeomGuide extends DrawingMLObject {

	public String name = null;
	public String fmla = null;

}
