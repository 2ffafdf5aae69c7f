/*
 * Pairs non-visual properties and blip-fill properties with an AutoShape. The constructor creates
 * a new AutoShape each time, so shape is non-null right after construction.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.AutoShape;

public class DrawingMLCTPicture extends DrawingMLObject {
	public DrawingMLCTPictureNonVisual nvPicPr = null;
	public DrawingMLCTBlipFillProperties blipFill = null;
	private DrawingMLCTShapeProperties spPr = null;

	public AutoShape shape = null;

	public DrawingMLCTPicture() {
		shape = new AutoShape();
	}
}
