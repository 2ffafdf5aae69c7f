/*
 * Keeps one page bitmap, with its canvas and paint in a RenderContext, sized from a pixel budget,
 * and draws a list of render objects into it. prepare must run first: it picks the scale, reuses
 * or replaces the bitmap and fills it with the background color. render then maps object
 * coordinates onto the bitmap at that scale.
 */
package com.tf.thinkdroid.pdf.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

public final class PageRenderer {
    public int bitmapHeight;
    public int bitmapWidth;
    public Background background = new Background();
    public RenderContext context;
    /** The page the bitmap holds. */
    public int page;
    /**
     * Resolution from computeScale, 1 to 200; render turns it into a device-per-object ratio of
     * about scale/300.
     */
    public int scale;
    public boolean visible;
    /** Whether the bitmap holds the drawn page. */
    public boolean valid;

    public final void prepare(int page, int pixelBudget, int pageWidthPt, int pageHeightPt,
                             Background bg) {
        boolean needsRetry = true;
        this.page = page;
        int i = 0;
        // Retry with a smaller pixel budget when the bitmap does not fit in memory.
        while (needsRetry && i < 5) {
            needsRetry = false;
            try {
                int[] scaleParams = computeScale(pageWidthPt, pageHeightPt, pixelBudget);
                this.scale = scaleParams[0];
                int newWidth = scaleParams[1];
                int newHeight = scaleParams[2];
                // The existing bitmap is kept only when the context still has one of exactly the
                // new size; otherwise the old one is recycled before a new one is made.
                if (this.context == null || (this.context != null && this.context.bitmap == null)
                        || newWidth != this.bitmapWidth || newHeight != this.bitmapHeight) {
                    if (this.context != null) {
                        this.context.release();
                    }
                    this.bitmapWidth = newWidth;
                    this.bitmapHeight = newHeight;
                    Bitmap bitmap = Bitmap.createBitmap(this.bitmapWidth, this.bitmapHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    Paint paint = new Paint();
                    this.context = new RenderContext(canvas, paint, bitmap);
                }
            } catch (Exception e) {
            } catch (OutOfMemoryError e2) {
                i++;
                // Each out-of-memory failure cuts the budget by a quarter, e.g. 100000 to 75000 to
                // 56250, for at most five attempts; if all fail the context has no bitmap or
                // canvas and the background fill below is skipped.
                pixelBudget = (pixelBudget * 3) / 4;
                needsRetry = true;
            }
        }
        this.background = bg;
        if (this.context != null && this.context.canvas != null) {
            this.context.canvas.drawColor(this.background.color);
        }
    }

    // Returns {scale, width, height}; the scale is limited to 1..200 and fitted to the pixel budget.
    public static int[] computeScale(int pageWidthPt, int pageHeightPt, int pixelBudget) {
        // l makes (W/100)·(H/100)·(l/300)² about equal to the budget, so the bitmap holds roughly
        // that many pixels before clamping. E.g. 61200 by 79200 with budget 100000:
        // sqrt(100000/484704)·300 ≈ 136, giving 277 by 359.
        int l = Math.max(1, Math.min(200, (int) (Math.sqrt((double) pixelBudget / (double) ((pageWidthPt / 100) * (pageHeightPt / 100))) * 300.0d)));
        return new int[]{l, (pageWidthPt * l) / 30000, (pageHeightPt * l) / 30000};
    }

    public final Bitmap getBitmap() {
        return this.context != null ? this.context.bitmap : null;
    }

    public final void render(Vector selectionHighlights) {
        try {
            XYRect pageBounds = new XYRect(0, 0, this.context.bitmap.getWidth(), this.context.bitmap.getHeight());
            // The ratio is bitmap width over width·300/scale; e.g. width 277 and scale 136 give
            // 277/611 ≈ 0.45.
            this.context.configure(pageBounds.width, (pageBounds.width * 300) / this.scale, 0, 0, pageBounds, this.background);
            int size = selectionHighlights.size();
            for (int i = 0; i < size; i++) {
                ((RenderObject) selectionHighlights.elementAt(i)).render(this.context);
            }
        } catch (Exception e) {
        }
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }
}
