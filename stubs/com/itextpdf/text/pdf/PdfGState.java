/*
 * Replacement for iText's com.itextpdf.text.pdf.PdfGState (iText is AGPL and not taken): only the
 * members this project calls, handing on to OpenPDF's com.lowagie.text.pdf.PdfGState.
 */
package com.itextpdf.text.pdf;

public class PdfGState {

    /** The OpenPDF graphics state this one hands on to. */
    final com.lowagie.text.pdf.PdfGState state = new com.lowagie.text.pdf.PdfGState();

    public void setFillOpacity(float opacity) {
        state.setFillOpacity(opacity);
    }

    public void setStrokeOpacity(float opacity) {
        state.setStrokeOpacity(opacity);
    }
}
