/*
 * Replacement for iText's com.itextpdf.text.pdf.BaseFont (iText is AGPL and not taken): only the
 * members this project calls, handing on to OpenPDF's com.lowagie.text.pdf.BaseFont.
 */
package com.itextpdf.text.pdf;

public class BaseFont {

    public static final String CP1252 = com.lowagie.text.pdf.BaseFont.CP1252;
    public static final String IDENTITY_H = com.lowagie.text.pdf.BaseFont.IDENTITY_H;
    public static final String HELVETICA = com.lowagie.text.pdf.BaseFont.HELVETICA;
    public static final String WINANSI = com.lowagie.text.pdf.BaseFont.WINANSI;

    /** The OpenPDF font this one hands on to. */
    public final com.lowagie.text.pdf.BaseFont font;

    private BaseFont(com.lowagie.text.pdf.BaseFont font) {
        this.font = font;
    }

    public static BaseFont createFont(String name, String encoding, boolean embedded, boolean cached,
            byte[] ttfAfm, byte[] pfb) throws java.io.IOException, com.lowagie.text.DocumentException {
        return new BaseFont(com.lowagie.text.pdf.BaseFont.createFont(name, encoding, embedded, cached, ttfAfm, pfb));
    }

    public static Object[] getAllFontNames(String name, String encoding, byte[] ttfAfm)
            throws java.io.IOException, com.lowagie.text.DocumentException {
        return com.lowagie.text.pdf.BaseFont.getAllFontNames(name, encoding, ttfAfm);
    }

    public static String[] enumerateTTCNames(String ttcFile)
            throws java.io.IOException, com.lowagie.text.DocumentException {
        return com.lowagie.text.pdf.BaseFont.enumerateTTCNames(ttcFile);
    }

    public boolean charExists(int c) {
        return font.charExists(c);
    }

    public float getWidthPoint(String text, float fontSize) {
        return font.getWidthPoint(text, fontSize);
    }
}
