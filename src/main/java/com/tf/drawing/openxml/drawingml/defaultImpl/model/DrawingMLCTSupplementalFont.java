/*
 * Pairs a script string with a typeface string, both null by default.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTSupplementalFont extends DrawingMLObject {
	public String script = null;
	public String typeface = null;
}
