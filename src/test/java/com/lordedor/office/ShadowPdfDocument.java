package com.lordedor.office;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;

import com.lowagie.text.Document;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the native PDF writer behind android.graphics.pdf.PdfDocument, which the test host
 * (Robolectric) lacks: each page is drawn on a bitmap of the page's size in points, and writeTo
 * writes one PDF page of that size per bitmap through OpenPDF.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    @RealObject
    private PdfDocument real;
    private final List<Bitmap> pages = new ArrayList<Bitmap>();

    @Implementation
    protected long nativeCreateDocument() {
        return 1;
    }

    @Implementation
    protected void nativeFinishPage(long document) {
    }

    @Implementation
    protected void nativeClose(long document) {
    }

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
        Bitmap bitmap = Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFFFFFF);
        pages.add(bitmap);
        Canvas canvas = new Canvas(bitmap);
        Rect content = info.getContentRect();
        canvas.clipRect(content);
        canvas.translate(content.left, content.top);
        PdfDocument.Page page = ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, canvas), ClassParameter.from(PdfDocument.PageInfo.class, info));
        ReflectionHelpers.setField(real, "mCurrentPage", page);
        return page;
    }

    @Implementation
    protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws Exception {
        // as the platform's writer, a document without pages writes nothing
        if (pages.isEmpty()) {
            return;
        }
        Document pdf = new Document();
        PdfWriter.getInstance(pdf, out);
        for (Bitmap bitmap : pages) {
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            pdf.setPageSize(new Rectangle(w, h));
            if (pdf.isOpen()) {
                pdf.newPage();
            } else {
                pdf.open();
            }
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            BufferedImage rgb = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            rgb.setRGB(0, 0, w, h, pixels, 0, w);
            Image image = Image.getInstance(rgb, null);
            image.setAbsolutePosition(0, 0);
            image.scaleAbsolute(w, h);
            pdf.add(image);
        }
        pdf.close();
    }
}
