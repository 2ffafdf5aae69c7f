/*
 * Groups four style lists, for fills, lines, effects and background fills, together with an
 * optional name string. All fields start null.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTStyleMatrix extends DrawingMLObject {
	public DrawingMLCTFillStyleList fillStyleLst = null;
	public DrawingMLCTLineStyleList lnStyleLst = null;
	public DrawingMLCTEffectStyleList effectStyleLst = null;
	public DrawingMLCTBackgroundFillStyleList bgFillStyleLst = null;
	public String name = null;
}
