/*
 * Replacement for iText's com.itextpdf.text.Rectangle (iText is AGPL and not taken): only the
 * members this project calls, handing on to OpenPDF (com.github.librepdf:openpdf).
 */
package com.itextpdf.text;

public class Rectangle extends com.lowagie.text.Rectangle {

    public Rectangle(float llx, float lly, float urx, float ury) {
        super(llx, lly, urx, ury);
    }
}
