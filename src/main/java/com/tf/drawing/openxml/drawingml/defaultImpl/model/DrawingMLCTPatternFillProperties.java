/*
 * Groups two color fields and a prst string for a pattern fill; each starts null.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTPatternFillProperties extends DrawingMLObject {
	public DrawingMLCTColor fgClr = null;
	public DrawingMLCTColor bgClr = null;
	public String prst = null;
}
