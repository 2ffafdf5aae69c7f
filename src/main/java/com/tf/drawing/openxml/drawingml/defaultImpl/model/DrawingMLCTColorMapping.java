package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * a:CT_ColorMapping
 */

public class DrawingMLCTColorMapping extends DrawingMLObject {
    /**
     * Stays null without an extension list. Every mapping attribute below is kept as the raw
     * string from the document, not resolved to a color. A null means that attribute was absent.
     * Nothing here checks that all twelve slots are present or that values name valid scheme
     * colors, so resolution code must handle missing or unknown names.
     */
    public DrawingMLCTOfficeArtExtensionList extLst = null;

    /**
     * Background Color 1
     */
    public String bg1 = null; // clrMap
    /**
     * Text Color 1
     */
    public String tx1 = null; // clrMap
    /**
     * Background Color 2
     */
    public String bg2 = null; // clrMap
    /**
     * Text Color 2
     */
    public String tx2 = null; // clrMap
    /**
     * Accent Color 1
     *
     * This color is mapped to the first accent color - accent1 - of the theme.
     */
    public String accent1 = null; // clrMap
    /**
     * Accent Color 2
     *
     * This color is mapped to the second accent color - accent2 - of the theme.
     */
    public String accent2 = null; // clrMap
    /**
     * Accent Color 3
     *
     * This color is mapped to the third accent color - accent3 - of the theme.
     */
    public String accent3 = null; // clrMap
    /**
     * Accent Color 4
     *
     * This color is mapped to the fourth accent color - accent4 - of the theme.
     */
    public String accent4 = null; // clrMap
    /**
     * Accent Color 5
     *
     * This color is mapped to the fifth accent color - accent5 - of the theme.
     */
    public String accent5 = null; // clrMap
    /**
     * Accent Color 6
     *
     * This color is mapped to the sixth accent color - accent6 - of the theme.
     */
    public String accent6 = null; // clrMap
    /**
     * Hyperlink Color
     *
     * This color is mapped to the hyperlink color - hlink - of the theme.
     */
    public String hlink = null; // clrMap
    /**
     * Followed Hyperlink Color
     *
     * This color is mapped to the followed hyperlink color - folHlink - of the theme.
     */
    public String folHlink = null; // clrMap
}
