/*
 * Pairs a color scheme with a color mapping; both fields start null.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * a:CT_ColorSchemeAndMapping
 */

public class DrawingMLCTColorSchemeAndMapping extends DrawingMLObject {
    public DrawingMLCTColorScheme clrScheme = null;
    public DrawingMLCTColorMapping clrMap = null;
}
