/*
 * Holds one string val for a preset line dash, null by default.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTPresetLineDashProperties extends DrawingMLObject {
	public String val = null;
}
