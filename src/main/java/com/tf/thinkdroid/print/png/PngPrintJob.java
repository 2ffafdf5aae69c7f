/*
 * Renders each page to a PNG file in the directory given at construction, collecting written files
 * in order in the public files list. One ARGB bitmap is shared across pages and reallocated only
 * when the size changes, so finishPage must run before the next createCanvas.
 */
package com.tf.thinkdroid.print.png;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.tf.thinkdroid.print.PageRenderer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PngPrintJob extends PageRenderer {

    public List files;

    private File directory;
    private Bitmap bitmap;

    public PngPrintJob(String jobName, String pathName) {
        super(jobName);
        files = new ArrayList();
        directory = new File(pathName);
        if (!directory.isDirectory()) {
            directory.mkdirs();
        }
    }

    @Override
    protected final byte getPageType() {
        // PNG
        return 1;
    }

    @Override
    public final Canvas createCanvas(int width, int height) {
        if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // The reused bitmap still holds the previous page, so it is cleared to opaque white.
        canvas.drawColor(0xffffffff);

        return canvas;
    }

    @Override
    protected final void finishPage(Canvas canvas) {
        // Files are named by the current millisecond time; the shared bitmap is written, not the
        // canvas argument.
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(directory, fileName);
        try {
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, out);
            out.close();
            files.add(file);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    protected final void doFlush() {
    }
}
