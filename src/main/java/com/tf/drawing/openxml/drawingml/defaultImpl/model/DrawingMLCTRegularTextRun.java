/*
 * Pairs character properties with a string t; both start null.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTRegularTextRun extends DrawingMLObject {
	public DrawingMLCTTextCharacterProperties rPr = null;
	public String t = null;
}
