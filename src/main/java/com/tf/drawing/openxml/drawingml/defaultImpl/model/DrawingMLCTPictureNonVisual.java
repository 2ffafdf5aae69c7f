/*
 * Pairs non-visual drawing properties with non-visual picture properties, both null by default.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTPictureNonVisual extends DrawingMLObject {
	public DrawingMLCTNonVisualDrawingProps cNvPr = null;
	public DrawingMLCTNonVisualPictureProperties cNvPicPr = null;
}
