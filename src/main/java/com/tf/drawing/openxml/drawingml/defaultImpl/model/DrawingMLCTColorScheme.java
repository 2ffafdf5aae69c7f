package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * a:CT_ColorScheme.
 * 
 * <p>
 * This element specifies the color set definition portion of a theme.
 */
public class DrawingMLCTColorScheme extends DrawingMLObject {

    /**
     * Dark Color 1 common color
     * 
     * <p>
     * This element defines the first color specified within a color scheme.
     * The default value is that of a black color.
     * </p>
     */

    public DrawingMLCTColor dk1 = null;
    /**
     * Light Color 1
     * 
     * <p>
     * This element defines the second color specified within a color scheme. 
     * The default value is that of a white color.
     * </p> 
     */

    public DrawingMLCTColor lt1 = null;
    /**
     * Dark Color 2
     * 
     * <p>
     * This element defines the third color specified within a color scheme. 
     * The default value is that of a dark tan color.
     * </p>
     */

    public DrawingMLCTColor dk2 = null;
    /**
     * Light Color 2
     * 
     * <p>
     * This element defines the fourth color specified within a color scheme. 
     * The default value is that of a light blue/grey color.
     * </p>
     */

    public DrawingMLCTColor lt2 = null;
    /**
     * Accent 1
     * 
     * <p>
     * This element defines the fifth color specified within a color scheme. 
     * The default value is that of a blue color.
     * </p>
     */

    public DrawingMLCTColor accent1 = null;
    /**
     * Accent 2
     * 
     * <p>
     * This element defines the sixth color specified within a color scheme.
     * The default value is that of an orange color. 
     * </p>
     */

    public DrawingMLCTColor accent2 = null;
    /**
     * Accent 3
     *
     * <p>
     * This element defines the seventh color specified within a color scheme. 
     * The default value is that of a grey color. 
     * </p>
     */

    public DrawingMLCTColor accent3 = null;
    /**
     * Accent 4
     * 
     * <p>
     * This element defines the eighth color specified within a color scheme. 
     * The default value is that of a yellow color.
     * </p> 
     */

    public DrawingMLCTColor accent4 = null;
    /**
     * Accent 5
     * 
     * <p>
     * This element defines the ninth color specified within a color scheme. 
     * The default value is that of a light blue color.
     * </p> 
     */

    public DrawingMLCTColor accent5 = null;
    /**
     * Accent 6
     *
     * <p>
     * This element defines the tenth color specified within a color scheme. 
     * The default value is that of a green color.
     * </p>
     */

    public DrawingMLCTColor accent6 = null;
    /**
     * Hyperlink Color
     *
     * <p>
     * This element defines the eleventh color specified within a color scheme. 
     * The default value is that of a blue color. 
     * </p>
     */

    public DrawingMLCTColor hlink = null;
    /**
     * Followed Hyperlink Color
     *
     * <p>
     * This element defines the twelfth color specified within a color scheme.
     * The default value is that of a magenta color. 
     * </p>
     */

    public DrawingMLCTColor folHlink = null;
    /**
     * Extension list.
     * <p>
     * This element specifies the existence of an extension list. This allows for extensions to be added in the future
     * without breaking the current schema.
     * </p>
     */
    public DrawingMLCTOfficeArtExtensionList extLst = null;
    /**
     * Color Scheme Name
     * 
     * <p>
     * This attribute defines a valid string name for a color scheme. 
     * The default name is 'Office' to specify the color scheme matches that of the default Office theme from Microsoft.
     * </p>
     */

    public String name = null; // string
}
