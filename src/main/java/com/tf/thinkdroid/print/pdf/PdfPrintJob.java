/*
 * Renders pages into one PDF document through PdfExporter: createCanvas sizes and opens each page,
 * finishPage closes it, and save writes all finished pages to the named file.
 */
package com.tf.thinkdroid.print.pdf;

import android.graphics.Canvas;

import com.tf.thinkdroid.pdf.export.PdfExporter;
import com.tf.thinkdroid.print.PageRenderer;

import java.io.IOException;

public final class PdfPrintJob extends PageRenderer {

    private PdfExporter exporter;

    public PdfPrintJob(String jobName) {
        super(jobName);
        exporter = new PdfExporter();
    }

    @Override
    protected final byte getPageType() {
        // PDF
        return 0;
    }

    @Override
    protected final Canvas createCanvas(int width, int height) {
        exporter.setPageSize(width, height);
        return exporter.startPage();
    }

    @Override
    protected final void finishPage(Canvas canvas) {
        exporter.finishPage();
    }

    /**
     * Nothing happens on flush; output reaches disk only through save.
     */
    @Override
    protected final void doFlush() {
    }

    public final void save(String fileName) throws IOException {
        exporter.saveAsPdf(fileName);
    }
}
