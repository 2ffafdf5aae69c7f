/*
 * Holds a color choice and a positive-coordinate radius for a glow; both start null.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

public class DrawingMLCTGlowEffect extends DrawingMLObject {

	public DrawingMLEGColorChoice _EG_ColorChoice = null;
	public DrawingMLSTPositiveCoordinate rad = null;

}
