package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * a:CT_CustomColor Element Custom Color
 * <ul>
 * <li><code>EG_ColorChoice</code>
 * </ul>
 * 
 * <p>
 * This element specifies a single custom color. A custom color is a color that is not a color in the color scheme of
 * the theme.
 * </p>
 */
public class DrawingMLCTCustomColor extends DrawingMLObject {

    /**
     * The color itself. It stays null until a color child is read. When name is null, no generated
     * name is filled in by this class, so any fallback name must come from the code that reads it.
     */
    public DrawingMLEGColorChoice _EG_ColorChoice = null;
    /**
     * Color Name
     * <p>
     * This element specifies the color name for the custom color specified. This color name is only used for user
     * interface purposes, and is not used within the actual color specification. If no name is specified, then the
     * value of a random globally unique identifier shall be generated, and the value of the curly braces trimmed from
     * this value shall be used as the color name.
     * </p>
     */
    public String name=null; 
}
