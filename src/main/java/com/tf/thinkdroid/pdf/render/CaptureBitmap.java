/*
 * Holds a captured bitmap with its bounds, clip and view rectangles and an index, tied to the page
 * renderer it came from; the constructor starts it empty and not ready.
 */
package com.tf.thinkdroid.pdf.render;

import android.graphics.Bitmap;

public final class CaptureBitmap {
    private final String name;
    private final boolean ready;
    Bitmap bitmap;
    XYRect bounds;
    private XYRect clipBounds;
    XYRect viewBounds;
    int index;
    private PdfPageRenderer source;

    public CaptureBitmap(PdfPageRenderer pageRenderer) {
        this.name = "RenderingCaptureBitmapObj";
        this.ready = false;
        this.bitmap = null;
        this.bounds = null;
        this.clipBounds = null;
        this.viewBounds = null;
        this.index = 0;
        this.source = pageRenderer;
    }
}
