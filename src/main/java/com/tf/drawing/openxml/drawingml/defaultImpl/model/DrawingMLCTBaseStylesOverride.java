/*
 * Holds the same three scheme slots as the base styles but with no extension list.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * a:CT_BaseStylesOverride
 * <ul>
 * <li><code>a:clrScheme</code>
 * <li><code>a:fontScheme</code>
 * <li><code>a:fmtScheme</code>
 * </ul>
 */
public class DrawingMLCTBaseStylesOverride extends DrawingMLObject {

    public DrawingMLCTColorScheme clrScheme = null;
    public DrawingMLCTFontScheme fontScheme = null;
    /**
     * The format scheme is held as a style matrix; like the other fields, it stays null until
     * assigned.
     */
    public DrawingMLCTStyleMatrix fmtScheme = null;
}
