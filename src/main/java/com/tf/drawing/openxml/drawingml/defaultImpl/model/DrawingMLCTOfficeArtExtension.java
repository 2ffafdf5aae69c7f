/*
 * One extension entry identified by its uri string, which is null until set.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTOfficeArtExtension extends DrawingMLObject {

	public String uri = null;

}
