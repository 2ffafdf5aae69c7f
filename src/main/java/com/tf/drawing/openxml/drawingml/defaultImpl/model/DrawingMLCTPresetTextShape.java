/*
 * Pairs a prst string with a guide list; both fields start null.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTPresetTextShape extends DrawingMLObject {
	public DrawingMLCTGeomGuideList avLst = null;
	public String prst = null;
}
