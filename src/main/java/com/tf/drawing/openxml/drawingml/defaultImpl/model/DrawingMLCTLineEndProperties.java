/*
 * Stores type, w and len as raw strings.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTLineEndProperties extends DrawingMLObject {

	public String type = null;
	public String w = null;
	public String len = null;

}
