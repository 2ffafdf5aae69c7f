/*
 * Holds one color choice for a solid fill, null until assigned.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * &lt;a:solidFill&gt;
 * 
 */
public class DrawingMLCTSolidColorFillProperties extends DrawingMLObject {

	public DrawingMLEGColorChoice _EG_ColorChoice = null;
}
