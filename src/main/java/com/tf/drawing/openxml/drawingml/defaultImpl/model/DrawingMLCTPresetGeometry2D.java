/*
 * Pairs a prst string with a guide list, both initially null.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTPresetGeometry2D extends DrawingMLObject {
	public DrawingMLCTGeomGuideList avLst = null;
	public String prst = null;
}
