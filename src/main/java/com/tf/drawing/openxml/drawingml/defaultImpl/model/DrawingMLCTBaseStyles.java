/*
 * Groups a theme's color scheme, font scheme and format scheme with an extension list; each starts
 * null.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * a:CT_BaseStyles
 */
public class DrawingMLCTBaseStyles extends DrawingMLObject {

    public DrawingMLCTColorScheme clrScheme = null;
    public DrawingMLCTFontScheme fontScheme = null;
    public DrawingMLCTStyleMatrix fmtScheme = null;
    public DrawingMLCTOfficeArtExtensionList extLst = null;
}
