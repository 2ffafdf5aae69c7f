/*
 * Replacement for iText's com.itextpdf.text.Image (iText is AGPL and not taken): only the members
 * this project calls, handing on to OpenPDF's com.lowagie.text.Image.
 */
package com.itextpdf.text;

public class Image {

    /** The OpenPDF image this one hands on to. */
    public final com.lowagie.text.Image image;

    private Image(com.lowagie.text.Image image) {
        this.image = image;
    }

    /** An image from the bytes of an image file (PNG, JPEG, GIF, BMP). */
    public static Image getInstance(byte[] imageData) throws java.io.IOException, com.lowagie.text.DocumentException {
        return new Image(com.lowagie.text.Image.getInstance(imageData));
    }
}
