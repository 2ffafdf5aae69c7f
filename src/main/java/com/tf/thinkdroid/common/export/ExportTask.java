/*
 * Base for background export tasks that draw pages into a PDF session through a canvas, with an
 * optional bitmap as scratch space. Subclasses set quality and the output name. release ends the
 * PDF session, clears both image caches and recycles the bitmap.
 */
package com.tf.thinkdroid.common.export;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.tf.common.awt.AwtToolkit;
import com.tf.thinkdroid.common.concurrent.ListenableTask;
import com.tf.thinkdroid.common.dex.pdf.PdfCanvasFactory;
import com.tf.thinkdroid.common.dex.pdf.PdfSession;
import com.tf.thinkdroid.common.image.ImageCache;

/**
 * this class is for PDF converter.
 */
abstract public class ExportTask extends ListenableTask {
    public static final int defaultDpi = AwtToolkit.getValue();
    protected String outputName;

    /**
     * Starts at 1 until setQuality overrides it.
     */
    protected int quality = 1;

    private Bitmap bitmap;
    private String imageType = "image";
    PdfSession pdfExporter = null;
    PdfCanvasFactory pageWriter = null;
    Canvas canvas = null;

    /**
     * Sets the image quality.
     */
    public final void setQuality(int quality) {
        this.quality = quality;
    }

    /**
     * release any external object depend on it
     */
    final protected void release() {
        // Each block checks its field and nulls it afterwards, so a second call to release does
        // nothing.
        if (pdfExporter != null) {
            pdfExporter.end();
            pdfExporter = null;
            pageWriter = null;

            // The caches are cleared only inside this branch, so a task that never opened a
            // session leaves them untouched.
            ImageCache.getDefaultInstance().clear2();
            ImageCache.getEmptyInstance().clear2();
        }

        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

}
