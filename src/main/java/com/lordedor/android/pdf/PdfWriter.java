/*
 * Adapts iText's PdfWriter to the PdfCanvasFactory interface. create binds a writer to the
 * session's Document and writes to the given file; iText needs the writer before the Document
 * opens, so create must come before the session's begin. Any exception is printed and null is
 * returned, so callers must check the result. createCanvas takes the direct content, concatenates
 * scaleX, scaleY and translateBaseY into its current transform, which builds on what earlier calls
 * added, and wraps it in a TransitionCallback of the given size.
 */
package com.lordedor.android.pdf;

import android.graphics.Canvas;

import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfContentByte;
import com.tf.thinkdroid.common.dex.pdf.PdfCanvasFactory;
import com.tf.thinkdroid.common.dex.pdf.PdfSession;

import java.io.File;
import java.io.FileOutputStream;

public class PdfWriter implements PdfCanvasFactory {
    com.itextpdf.text.pdf.PdfWriter writer;

    private PdfWriter(com.itextpdf.text.pdf.PdfWriter writer) {
        this.writer = writer;
    }

    public static PdfCanvasFactory create(PdfSession session, String filePath) {
        PdfWriter pdfWriter = null;

        try {
            com.itextpdf.text.pdf.PdfWriter writer =
                com.itextpdf.text.pdf.PdfWriter.getInstance((Document) session.getHandle(),
                                                    new FileOutputStream(new File(filePath)));
            pdfWriter = new PdfWriter(writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return pdfWriter;
    }
    
    @Override
    public final Canvas createCanvas(float scaleX, float skewX, float skewY, float scaleY, float translateBaseX, float translateBaseY, int canvas_width, int canvas_height, boolean clipStroke, boolean enableBlur, float blurRatio) {
        PdfContentByte canvas = writer.getDirectContent();
        canvas.concatCTM(scaleX, 0, 0, scaleY, 0, translateBaseY);
        
        return new TransitionCallback(canvas, canvas_width, canvas_height, false, false, 0);
    }
}
