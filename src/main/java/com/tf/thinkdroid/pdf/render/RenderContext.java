/*
 * Bundles the canvas, paint and bitmap that one drawing pass targets with the mapping from object
 * coordinates to device pixels, plus a scratch matrix and path that objects reuse. configure must
 * set scale and bounds before objects render through it.
 */
package com.tf.thinkdroid.pdf.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public final class RenderContext {
    public Background background;
    public Bitmap bitmap;
    public XYRect bounds;
    public Canvas canvas;
    /**
     * Visible area in object coordinates, used by objects to skip drawing outside it.
     */
    public XYRect scaledBounds;
    /**
     * Device pixels per object unit is scaleNumerator / scaleDenominator.
     */
    public int scaleNumerator;
    public int scaleDenominator;
    public int offsetX;
    public int offsetY;
    public Matrix matrix;
    public Paint paint;
    public Path path;
    public PdfPageRenderer source;

    public RenderContext() {
    }

    public RenderContext(Canvas canvas, Paint paint, Bitmap bitmap) {
        this.canvas = canvas;
        this.paint = paint;
        this.bitmap = bitmap;
        this.matrix = new Matrix();
        this.path = new Path();
    }

    public RenderContext(Canvas canvas, Paint paint, Bitmap bitmap, PdfPageRenderer source) {
        this.canvas = canvas;
        this.paint = paint;
        this.bitmap = bitmap;
        this.matrix = new Matrix();
        this.path = new Path();
        this.source = source;
    }

    /**
     * Keeps the matrix and path; the null bitmap afterwards tells PageRenderer.prepare to build a
     * new one.
     */
    public final void release() {
        if (this.bitmap != null) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
        this.canvas = null;
        this.paint = null;
    }

    public final void configure(int scaleNumerator, int scaleDenominator, int offsetX,
                                 int offsetY, XYRect bounds, Background background) {
        this.scaleNumerator = scaleNumerator;
        this.scaleDenominator = scaleDenominator;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        // bounds is copied, so later changes to the caller's rectangle do not move this context.
        this.bounds = new XYRect(bounds.x, bounds.y, bounds.width, bounds.height);
        // Inverse of toDeviceRect with integer truncation; e.g. width 277 at 277/611 gives a
        // scaled width of 611.
        this.scaledBounds = new XYRect(
                ((bounds.x - offsetX) * this.scaleDenominator) / this.scaleNumerator,
                ((bounds.y - offsetY) * this.scaleDenominator) / this.scaleNumerator,
                (bounds.width * this.scaleDenominator) / this.scaleNumerator,
                (bounds.height * this.scaleDenominator) / this.scaleNumerator);
        this.background = background;
    }
}
