/*
 * Pairs a color choice with a font collection index; both fields start null until set.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFontCollectionIndex;

public class DrawingMLCTFontReference extends DrawingMLObject {

	public DrawingMLEGColorChoice _EG_ColorChoice = null;
	public DrawingMLSTFontCollectionIndex idx = null;

}
