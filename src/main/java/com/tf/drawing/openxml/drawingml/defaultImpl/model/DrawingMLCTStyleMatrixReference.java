/*
 * Pairs a style matrix column index with a color choice; both fields start null.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTStyleMatrixColumnIndex;

public class DrawingMLCTStyleMatrixReference extends DrawingMLObject {
	public DrawingMLEGColorChoice _EG_ColorChoice = null;
	public DrawingMLSTStyleMatrixColumnIndex idx = null;
}
