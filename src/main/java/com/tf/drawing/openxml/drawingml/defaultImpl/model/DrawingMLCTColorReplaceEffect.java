package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * a:CT_ColorReplaceEffect.
 * 
 * <p>
 * This element specifies a solid color with which to replace all colors in an object.
 * </p>
 */
public class DrawingMLCTColorReplaceEffect extends DrawingMLObject {

    /**
     * _EG_ColorChoice {@link DrawingMLEGColorChoice}
     * 
     * <p>
     * Choice:
     * <ul>
     * <li><code>a:hslClr</code>
     * <li><code>a:prstClr</code>
     * <li><code>a:schemeClr</code>
     * <li><code>a:scrgbClr</code>
     * <li><code>a:srgbClr</code>
     * </ul>
     * </p>
     */
    public DrawingMLEGColorChoice _EG_ColorChoice = null;
}
