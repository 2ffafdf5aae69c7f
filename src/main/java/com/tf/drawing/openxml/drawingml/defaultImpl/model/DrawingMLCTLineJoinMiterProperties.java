/*
 * Miter join that holds only a limit, lim, as a positive percentage.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

public class DrawingMLCTLineJoinMiterProperties extends DrawingMLObject {

	public DrawingMLSTPositivePercentage lim = null;

}
