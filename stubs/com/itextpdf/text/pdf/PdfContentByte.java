/*
 * Replacement for iText's com.itextpdf.text.pdf.PdfContentByte (iText is AGPL and not taken):
 * only the members this project calls, handing on to OpenPDF's com.lowagie.text.pdf.PdfContentByte.
 */
package com.itextpdf.text.pdf;

public class PdfContentByte {

    /** The OpenPDF content this one hands on to. */
    public final com.lowagie.text.pdf.PdfContentByte content;

    PdfContentByte(com.lowagie.text.pdf.PdfContentByte content) {
        this.content = content;
    }

    public void concatCTM(float a, float b, float c, float d, float e, float f) {
        content.concatCTM(a, b, c, d, e, f);
    }
}
