/*
 * Replacement for iText's com.itextpdf.text.Document (iText is AGPL and not taken): only the
 * members this project calls, handing on to OpenPDF (com.github.librepdf:openpdf).
 */
package com.itextpdf.text;

public class Document extends com.lowagie.text.Document {

    public Document(Rectangle pageSize) {
        super(pageSize);
    }
}
