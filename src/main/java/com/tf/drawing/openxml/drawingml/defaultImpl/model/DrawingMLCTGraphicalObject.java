/*
 * Wraps a single graphic data node, which is null until set.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTGraphicalObject extends DrawingMLObject {

	public DrawingMLCTGraphicalObjectData graphicData = null;

}
