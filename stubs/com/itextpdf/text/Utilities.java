/*
 * Replacement for iText's com.itextpdf.text.Utilities (iText is AGPL and not taken): only the
 * members this project calls, handing on to OpenPDF (com.github.librepdf:openpdf).
 */
package com.itextpdf.text;

public final class Utilities {

    private Utilities() {
    }

    public static boolean isSurrogatePair(char[] text, int idx) {
        return com.lowagie.text.Utilities.isSurrogatePair(text, idx);
    }

    public static int convertToUtf32(char[] text, int idx) {
        return com.lowagie.text.Utilities.convertToUtf32(text, idx);
    }
}
