/*
 * Java side of a native rendering bridge. Each of the three draw overloads takes a NativeDocument
 * and a target (a Surface, a Canvas or a Bitmap). It unpacks the document's type and id and passes
 * them, with the remaining arguments, to the matching private native method. While blockDraw is
 * true, which setBlockDraw controls and which starts false, every draw call returns without
 * drawing. Font checks and PDF page export are native methods that callers invoke directly.
 */
package com.tf.thinkdroid.ni;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.CancellationSignal;
import android.view.Surface;

import com.tf.ni.NativeDocument;
import com.tf.ni.NativeInterface;

public abstract class AndroidInterface extends NativeInterface {
    private boolean blockDraw;

    public void setBlockDraw(boolean blockDraw) {
        this.blockDraw = blockDraw;
    }

    /**
     * Argument order matters: this overload takes the page index before the sizes, while the
     * Canvas overload takes the sizes first.
     */
    public void draw(NativeDocument document, Surface surface, int pageIndex,
            int partialRectLen, int pageWidth, int pageHeight) {
        if (!blockDraw) drawWithSurface(document.getDocType(), document.getDocId(), surface, pageIndex,
                partialRectLen, pageWidth, pageHeight);
    }

    /**
     * The partial rectangle is given by its left, bottom and width, forwarded unchanged.
     */
    public void draw(NativeDocument document, Canvas canvas, int pageWidth,
            int pageHeight, int pageIndex, int partialRectLeft,
            int partialRectBottom, int partialRectWidth) {
        if (!blockDraw) drawWithCanvas(document.getDocType(), document.getDocId(), canvas, pageWidth,
                pageHeight, pageIndex, partialRectLeft, partialRectBottom,
                partialRectWidth);
    }

    /**
     * Coordinates, zoom and source page height are passed through as floats without conversion.
     */
    public void draw(NativeDocument document, Bitmap bitmap,
            float left, float top, float width, float height, float zoom, float srcPageH) {
        if (!blockDraw) drawWithBitmap(document.getDocType(), document.getDocId(), bitmap,
                left, top, width, height, zoom, srcPageH);
    }

    public native boolean isFontUpdated();
    
    public native void updateFont();
    
    /**
     * Takes the raw document type and id rather than a NativeDocument, and passes the
     * CancellationSignal on to native code.
     */
    public native int savePDFPages(int docType, int docId, String fileName, int[] pageIndices, boolean isHighQuality, CancellationSignal cts);

    private native void drawWithBitmap(int docType, int docId, Bitmap bitmap,
            float left, float top, float width, float height, float zoom, float srcPageH);

    private native void drawWithCanvas(int docType, int docId, Canvas canvas, int pageWidth,
            int pageHeight, int pageIndex, int partialRectLeft,
            int partialRectBottom, int partialRectWidth);

    private native void drawWithSurface(int docType, int docId, Surface surface,
            int pageIndex, int partialRectLen, int pageWidth, int pageHeight);
}
