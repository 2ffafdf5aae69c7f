/*
 * Wraps an iText Document behind the PdfSession interface, with a page size spanning the given
 * lower-left and upper-right corners. begin opens it and end closes it, isReady starts a new page
 * and returns iText's result, and getHandle exposes the Document so PdfWriter.create can attach a
 * writer.
 */
package com.lordedor.android.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.Rectangle;
import com.tf.thinkdroid.common.dex.pdf.PdfSession;

public class PdfDocument implements PdfSession {
    Document document;

    private PdfDocument(float llx, float lly, float urx, float ury) {
        document = new Document(new Rectangle(llx, lly, urx, ury));
        
    }

    public static PdfSession create(float llx, float lly, float urx, float ury) {
        return new PdfDocument(llx, lly, urx, ury);
    }

    @Override
    public final void begin() {
        document.open();
    }

    @Override
    public final void end() {
        document.close();
    }

    @Override
    public final boolean isReady() {
        return document.newPage();
    }

    @Override
    public final Object getHandle() {
        return document;
    }
}
