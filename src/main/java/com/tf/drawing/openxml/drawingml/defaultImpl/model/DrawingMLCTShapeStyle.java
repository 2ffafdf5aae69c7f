/*
 * Holds three style matrix references, lnRef, fillRef and effectRef, plus a font reference; all
 * four start null.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTShapeStyle extends DrawingMLObject {
	public DrawingMLCTStyleMatrixReference lnRef = null;
	public DrawingMLCTStyleMatrixReference fillRef = null;
	public DrawingMLCTStyleMatrixReference effectRef = null;
	public DrawingMLCTFontReference fontRef = null;
}
