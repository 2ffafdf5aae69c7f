/*
 * Wraps a single positive coordinate rad for a soft-edges effect, null until assigned.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

public class DrawingMLCTSoftEdgesEffect extends DrawingMLObject {
	public DrawingMLSTPositiveCoordinate rad = null;
}
