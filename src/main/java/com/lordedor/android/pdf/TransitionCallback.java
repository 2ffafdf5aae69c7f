/*
 * Turns Android Canvas drawing calls into PDF operators on one page's PdfContentByte, so shapes
 * stay vector paths, bitmaps become PNG images and text is set in PDF fonts. A drawing call runs
 * in a fixed order. First setColors runs, and it may push a graphics state carrying the paint's
 * opacity. Then addPath builds the path, paint fills or strokes it, and restoreToCount pops back
 * to the count setColors returned. saveCount mirrors Canvas's count over the PDF's
 * saveState/restoreState stack, and the fonts are static, shared by every page and made lazily
 * under a lock. For a picture fill, showWatermark and drawBitmap(Bitmap, Matrix, Paint) must be
 * called in that order, since the clip pushed by one is popped by the other.
 */
package com.lordedor.android.pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;

import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfGState;

import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The canvas of a PDF page (PdfWriter.createCanvas): what is drawn on it goes into the page's
 * content as PDF paths, text and images instead of pixels. Saves, restores, transforms and clips
 * become the PDF's own graphics state, so drawing is written in the canvas' coordinates. Text is
 * set in the fonts of the system's font folder that hold its characters, else in Helvetica.
 */
public class TransitionCallback extends Canvas {

    /** The folder of the device's fonts, registered once for the text of every page. */
    static final String SYSTEM_FONT_FOLDER = "/system/fonts";

    /**
     * Shared by every instance and made on first use in getFonts; fontCache is handed to each
     * TextRunSplitter along with it.
     */
    private static FontRegistry fontRegistry;
    private static final HashMap fontCache = new HashMap();
    /**
     * Helvetica, the last font tried for every text; it stays null if it could not be created, and
     * getFonts then tries again on its next call.
     */
    private static BaseFont defaultFont;

    private final PdfContentByte content;
    private final int width;
    private final int height;
    /**
     * Level 1 is the page's base, which restore never pops, and each save above it matches one PDF
     * saveState.
     */
    private int saveCount = 1;
    /** Set by showWatermark for a picture fill: the fill path clips the bitmap that follows. */
    private boolean bitmapClipped;

    /**
     * clipStroke, enableBlur and blurRatio are the page options of createCanvas; PDF content has
     * no blur and strokes are not clipped, so they change nothing here.
     */
    public TransitionCallback(PdfContentByte content, int width, int height, boolean clipStroke, boolean enableBlur, int blurRatio) {
        this.content = content;
        this.width = width;
        this.height = height;
    }

    /**
     * For example a 600 by 800 page gives "[page 600x800] ".
     */
    public String getLogPrefix() {
        return "[page " + width + "x" + height + "] ";
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public boolean isHardwareAccelerated() {
        return false;
    }

    /* ---- graphics state ---- */

    @Override
    public int save() {
        // Returns the count from before the save, as Canvas does, so restoreToCount with it undoes
        // this save and any made after it.
        content.saveState();
        return saveCount++;
    }

    @Override
    public int saveLayerAlpha(RectF bounds, int alpha) {
        // No offscreen layer is made and the bounds are not read; the alpha becomes the fill and
        // stroke opacity of a pushed state lasting until the matching restore, for example alpha
        // 128 gives 128/255, about 0.5.
        int count = save();
        PdfGState state = new PdfGState();
        state.setFillOpacity(alpha / 255f);
        state.setStrokeOpacity(alpha / 255f);
        content.setGState(state);
        return count;
    }

    @Override
    public int saveLayerAlpha(RectF bounds, int alpha, int saveFlags) {
        return saveLayerAlpha(bounds, alpha);
    }

    @Override
    public int saveLayer(RectF bounds, Paint paint) {
        // A null paint gives an opaque layer (255); otherwise only the paint's alpha is used.
        return saveLayerAlpha(bounds, paint == null ? 255 : paint.getAlpha());
    }

    @Override
    public int saveLayer(RectF bounds, Paint paint, int saveFlags) {
        return saveLayer(bounds, paint);
    }

    @Override
    public void restore() {
        // At the base level this does nothing, so an extra restore never pops a PDF state this
        // canvas did not push.
        if (saveCount > 1) {
            content.restoreState();
            saveCount--;
        }
    }

    @Override
    public void restoreToCount(int count) {
        // Pops until saveCount equals count, and a count of 0 or below stops at the base level 1;
        // for example from 4, restoreToCount(2) restores twice.
        while (saveCount > Math.max(count, 1)) {
            restore();
        }
    }

    @Override
    public int getSaveCount() {
        return saveCount;
    }

    @Override
    public void translate(float dx, float dy) {
        // Each transform is multiplied onto the PDF's current matrix, so it lasts until the
        // restore of the state it was made in, as Canvas transforms do.
        content.concatCTM(1, 0, 0, 1, dx, dy);
    }

    @Override
    public void scale(float sx, float sy) {
        content.concatCTM(sx, 0, 0, sy, 0, 0);
    }

    @Override
    public void rotate(float degrees) {
        // With y running down, positive degrees turn clockwise as on Android: at 90 degrees cos is
        // 0 and sin is 1, so the point (1, 0) goes to (0, 1).
        double r = Math.toRadians(degrees);
        float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
        content.concatCTM(cos, sin, -sin, cos, 0, 0);
    }

    @Override
    public void concat(Matrix matrix) {
        // Null or identity writes no operator at all.
        if (matrix == null || matrix.isIdentity()) {
            return;
        }
        float[] v = new float[9];
        matrix.getValues(v);
        // Android maps x' = v0 x + v1 y + v2, y' = v3 x + v4 y + v5; PDF's cm is [a b c d e f]
        // with x' = a x + c y + e, y' = b x + d y + f. Perspective has no PDF form.
        content.concatCTM(v[Matrix.MSCALE_X], v[Matrix.MSKEW_Y], v[Matrix.MSKEW_X], v[Matrix.MSCALE_Y],
                v[Matrix.MTRANS_X], v[Matrix.MTRANS_Y]);
    }

    @Override
    public boolean clipRect(float left, float top, float right, float bottom) {
        // The clip takes effect when the path ends, and newPath ends it without painting, so the
        // rectangle narrows the clip and is never drawn. The result is always true, even for an
        // empty rectangle.
        content.rectangle(left, top, right - left, bottom - top);
        content.clip();
        content.newPath();
        return true;
    }

    @Override
    public boolean clipRect(RectF rect) {
        return clipRect(rect.left, rect.top, rect.right, rect.bottom);
    }

    @Override
    public boolean clipRect(Rect rect) {
        return clipRect(rect.left, rect.top, rect.right, rect.bottom);
    }

    @Override
    public boolean clipRect(int left, int top, int right, int bottom) {
        return clipRect((float) left, (float) top, (float) right, (float) bottom);
    }

    @Override
    public boolean clipPath(Path path) {
        // A null or empty path adds nothing and leaves the clip as it was; the fill type picks the
        // even-odd or the nonzero clip rule.
        if (addPath(path)) {
            if (path.getFillType() == Path.FillType.EVEN_ODD) {
                content.eoClip();
            } else {
                content.clip();
            }
            content.newPath();
        }
        return true;
    }

    /** The page: the clip is kept by the PDF itself. */
    @Override
    public boolean getClipBounds(Rect bounds) {
        // Clips are not tracked here, so the bounds are always the whole page; the result is false
        // only for a page with no area.
        if (bounds != null) {
            bounds.set(0, 0, width, height);
        }
        return width > 0 && height > 0;
    }

    /* ---- shapes ---- */

    @Override
    public void drawColor(int color) {
        // A new Paint fills, so the colour covers the whole page, its alpha becoming opacity
        // through setColors.
        Paint paint = new Paint();
        paint.setColor(color);
        drawRect(0, 0, width, height, paint);
    }

    @Override
    public void drawColor(int color, PorterDuff.Mode mode) {
        // The blend mode is not used; the colour is drawn as by drawColor(int).
        drawColor(color);
    }

    @Override
    public void drawPaint(Paint paint) {
        // The copy leaves the caller's paint unchanged while its style is forced to fill.
        Paint fill = new Paint(paint);
        fill.setStyle(Paint.Style.FILL);
        drawRect(0, 0, width, height, fill);
    }

    @Override
    public void drawRect(float left, float top, float right, float bottom, Paint paint) {
        // setColors must run before the path is begun, because the graphics state it may push
        // cannot be set inside a path; the restore after painting drops that opacity state.
        int count = setColors(paint);
        content.rectangle(left, top, right - left, bottom - top);
        paint(paint, false);
        restoreToCount(count);
    }

    @Override
    public void drawRect(RectF rect, Paint paint) {
        drawRect(rect.left, rect.top, rect.right, rect.bottom, paint);
    }

    @Override
    public void drawRect(Rect rect, Paint paint) {
        drawRect(rect.left, rect.top, rect.right, rect.bottom, paint);
    }

    @Override
    public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
        // Always stroked, whatever the paint's style.
        int count = setColors(paint);
        content.moveTo(startX, startY);
        content.lineTo(stopX, stopY);
        content.stroke();
        restoreToCount(count);
    }

    @Override
    public void drawLines(float[] pts, int offset, int count, Paint paint) {
        int saved = setColors(paint);
        // Points are taken four at a time as separate segments, stroked together at the end, and a
        // trailing group shorter than four is ignored; for example count 10 draws two lines and
        // skips the last two floats.
        for (int i = offset; i + 3 < offset + count; i += 4) {
            content.moveTo(pts[i], pts[i + 1]);
            content.lineTo(pts[i + 2], pts[i + 3]);
        }
        content.stroke();
        restoreToCount(saved);
    }

    @Override
    public void drawLines(float[] pts, Paint paint) {
        drawLines(pts, 0, pts.length, paint);
    }

    @Override
    public void drawOval(RectF oval, Paint paint) {
        Path path = new Path();
        path.addOval(oval, Path.Direction.CW);
        drawPath(path, paint);
    }

    @Override
    public void drawCircle(float cx, float cy, float radius, Paint paint) {
        Path path = new Path();
        path.addCircle(cx, cy, radius, Path.Direction.CW);
        drawPath(path, paint);
    }

    @Override
    public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
        Path path = new Path();
        path.addRoundRect(rect, rx, ry, Path.Direction.CW);
        drawPath(path, paint);
    }

    @Override
    public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
        Path path = new Path();
        // With the centre, the path starts there, runs to the arc's start, follows the arc and
        // closes back, giving a wedge; without it, the arc opens its own contour at its first
        // point.
        if (useCenter) {
            path.moveTo(oval.centerX(), oval.centerY());
        }
        path.arcTo(oval, startAngle, sweepAngle, !useCenter);
        if (useCenter) {
            path.close();
        }
        drawPath(path, paint);
    }

    @Override
    public void drawPath(Path path, Paint paint) {
        // The fill type picks the fill rule; an empty path still sets the colour and opacity but
        // paints nothing.
        int count = setColors(paint);
        if (addPath(path)) {
            paint(paint, path.getFillType() == Path.FillType.EVEN_ODD);
        }
        restoreToCount(count);
    }

    /** Draws a path of the drawing model (java.awt.geom) with the paint. */
    public void drawTransformedPath(GeneralPath path, Paint paint) {
        int count = setColors(paint);
        if (addPath(path)) {
            paint(paint, path.getWindingRule() == PathIterator.WIND_EVEN_ODD);
        }
        restoreToCount(count);
    }

    /**
     * The fill of a shape: a plain fill paints the path; for a picture or pattern fill
     * (isBitmapDrawable) the path clips the bitmap that drawBitmap(Bitmap, Matrix, Paint) draws next.
     */
    public void showWatermark(GeneralPath fill, Paint paint, boolean isBitmapDrawable) {
        // For a picture fill the saved state and clip stay open after this returns;
        // drawBitmap(Bitmap, Matrix, Paint) pops them when bitmapClipped is set, so that call must
        // come next. The clip uses the nonzero rule.
        if (!isBitmapDrawable) {
            drawTransformedPath(fill, paint);
        } else {
            save();
            if (addPath(fill)) {
                content.clip();
                content.newPath();
            }
            bitmapClipped = true;
        }
    }

    /* ---- bitmaps ---- */

    @Override
    public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
        if (bitmap != null) {
            // The matrix maps the bitmap's pixel rectangle onto the canvas and is dropped by the
            // restore, so later drawing keeps the canvas's own transform; the paint is not used.
            int count = save();
            concat(matrix);
            addImage(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
            restoreToCount(count);
        }
        // Runs even for a null bitmap, so a clip pushed by showWatermark is popped here once.
        if (bitmapClipped) {
            bitmapClipped = false;
            restore();
        }
    }

    @Override
    public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
        if (bitmap != null) {
            // One bitmap pixel becomes one canvas unit.
            addImage(bitmap, left, top, bitmap.getWidth(), bitmap.getHeight());
        }
    }

    @Override
    public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
        if (bitmap == null) {
            return;
        }
        // A source covering the whole bitmap needs no copy. Otherwise it is first cut to the
        // bitmap's bounds: on a 100 by 100 bitmap, source (-10, 0, 50, 40) becomes (0, 0, 50, 40),
        // and a source lying wholly outside draws nothing.
        if (src != null && !(src.left == 0 && src.top == 0 && src.width() == bitmap.getWidth() && src.height() == bitmap.getHeight())) {
            Rect part = new Rect(src);
            if (!part.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
                return;
            }
            bitmap = Bitmap.createBitmap(bitmap, part.left, part.top, part.width(), part.height());
        }
        addImage(bitmap, dst.left, dst.top, dst.width(), dst.height());
    }

    @Override
    public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
        drawBitmap(bitmap, src, new RectF(dst), paint);
    }

    /** Places the bitmap on the rectangle, its first row at the top (the page runs y down). */
    private void addImage(Bitmap bitmap, float left, float top, float w, float h) {
        // Nothing is drawn for a zero or negative size or for a recycled bitmap.
        if (w <= 0 || h <= 0 || bitmap.isRecycled()) {
            return;
        }
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            // A PDF image fills the unit square with its first row at y = 1; this matrix sends y =
            // 1 to top and y = 0 to top + h. For example left 10, top 20, w 100, h 50 covers x 10
            // to 110 and y 20 to 70, with the first row at 20.
            content.addImage(Image.getInstance(png.toByteArray()), w, 0, 0, -h, left, top + h);
        } catch (Exception e) {
            // A failed encode or image is printed and skipped, and drawing goes on.
            e.printStackTrace();
        }
    }

    /* ---- text ---- */

    @Override
    public void drawText(String text, float x, float y, Paint paint) {
        if (text == null || text.length() == 0) {
            return;
        }
        ArrayList runs = new ArrayList();
        // Each run pairs a piece of the text with its font; a run whose font is null is neither
        // measured nor drawn.
        new TextRunSplitter(getFonts(paint), fontRegistry, fontCache).splitRuns(text, runs);
        float size = paint.getTextSize();
        float total = 0;
        // The whole width is measured before drawing so the alignment can move the start: a
        // centred text 60 units wide starts 30 units left of x.
        for (int i = 0; i < runs.size(); i++) {
            TextRun run = (TextRun) runs.get(i);
            if (run.font != null) {
                total += run.font.getWidthPoint(run.text, size) * paint.getTextScaleX();
            }
        }
        if (paint.getTextAlign() == Paint.Align.CENTER) {
            x -= total / 2;
        } else if (paint.getTextAlign() == Paint.Align.RIGHT) {
            x -= total;
        }
        // Colours are set only after measuring, and their state ends after the last run.
        int count = setColors(paint);
        for (int i = 0; i < runs.size(); i++) {
            TextRun run = (TextRun) runs.get(i);
            if (run.font == null) {
                continue;
            }
            // Each run is its own text object, placed at the pen position, which then moves right
            // by the run's width.
            content.beginText();
            content.setFontAndSize(run.font, size);
            // The page runs y down, so the text matrix turns the glyphs upright again.
            content.setTextMatrix(paint.getTextScaleX(), 0, -paint.getTextSkewX(), -1, x, y);
            content.showText(run.text);
            content.endText();
            x += run.font.getWidthPoint(run.text, size) * paint.getTextScaleX();
        }
        restoreToCount(count);
    }

    @Override
    public void drawText(String text, int start, int end, float x, float y, Paint paint) {
        // end is exclusive, as in substring.
        drawText(text.substring(start, end), x, y, paint);
    }

    @Override
    public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
        drawText(text.subSequence(start, end).toString(), x, y, paint);
    }

    @Override
    public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
        // Takes count characters starting at index.
        drawText(new String(text, index, count), x, y, paint);
    }

    /** The fonts of the paint's family first, then Helvetica. */
    private static synchronized BaseFont[] getFonts(Paint paint) {
        // Synchronized because the font fields are static and shared by every page; the font
        // folder is registered only on the first call.
        if (fontRegistry == null) {
            fontRegistry = new FontRegistry();
            fontRegistry.registerFontDirectory(SYSTEM_FONT_FOLDER);
        }
        if (defaultFont == null) {
            try {
                // Helvetica in WinAnsi encoding, not embedded, with BaseFont's cache turned on.
                defaultFont = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, false, true, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The typeface's family fonts come first and Helvetica always fills the last slot; with no
        // family fonts the array holds Helvetica alone, and that slot is null if Helvetica could
        // not be made.
        BaseFont[] family = fontRegistry.getFonts(FontRegistry.getTypefaceFamily(paint.getTypeface()));
        int n = family == null ? 0 : family.length;
        BaseFont[] fonts = new BaseFont[n + 1];
        for (int i = 0; i < n; i++) {
            fonts[i] = family[i];
        }
        fonts[n] = defaultFont;
        return fonts;
    }

    /* ---- painting ---- */

    /** Adds the path to the page's current path; false when it is empty. */
    private boolean addPath(Path path) {
        // False for a null or empty path, so callers skip their painting or clipping.
        if (path == null || path.isEmpty()) {
            return false;
        }
        // Points along the path, in triples of (fraction of its length, x, y); a jump between two
        // contours repeats the fraction.
        float[] points = path.approximate(0.25f);
        // Curves become straight segments within 0.25 units. The first point, and any point
        // repeating the last fraction, starts a new contour: fractions 0, 0.5, 0.5, 1 give moveTo,
        // lineTo, moveTo, lineTo.
        float lastFraction = -1;
        for (int i = 0; i + 2 < points.length; i += 3) {
            if (points[i] == lastFraction || i == 0) {
                content.moveTo(points[i + 1], points[i + 2]);
            } else {
                content.lineTo(points[i + 1], points[i + 2]);
            }
            lastFraction = points[i];
        }
        return true;
    }

    private boolean addPath(GeneralPath path) {
        if (path == null) {
            return false;
        }
        boolean any = false;
        float[] c = new float[6];
        // The current point, which the quadratic case needs as its start.
        float x = 0, y = 0;
        for (PathIterator it = path.getPathIterator(null); !it.isDone(); it.next()) {
            switch (it.currentSegment(c)) {
            case PathIterator.SEG_MOVETO:
                content.moveTo(x = c[0], y = c[1]);
                break;
            case PathIterator.SEG_LINETO:
                content.lineTo(x = c[0], y = c[1]);
                break;
            // The cubic's control points lie two thirds of the way from each end toward the
            // quadratic control point: from (0, 0) with control (3, 3) to (6, 0), they are (2, 2)
            // and (4, 2).
            case PathIterator.SEG_QUADTO:
                // the quadratic curve as the cubic one that it is
                content.curveTo(x + 2 * (c[0] - x) / 3, y + 2 * (c[1] - y) / 3,
                        c[2] + 2 * (c[0] - c[2]) / 3, c[3] + 2 * (c[1] - c[3]) / 3, x = c[2], y = c[3]);
                break;
            case PathIterator.SEG_CUBICTO:
                content.curveTo(c[0], c[1], c[2], c[3], x = c[4], y = c[5]);
                break;
            case PathIterator.SEG_CLOSE:
                content.closePath();
                break;
            }
            // Any segment, even a lone close, makes the result true; an iterator with no segments
            // gives false.
            any = true;
        }
        return any;
    }

    /** Fills and/or strokes the current path as the paint's style says (after setColors). */
    private void paint(Paint paint, boolean evenOdd) {
        // A null paint fills, and the even-odd rule applies only to a plain fill.
        Paint.Style style = paint == null ? Paint.Style.FILL : paint.getStyle();
        if (style == Paint.Style.FILL_AND_STROKE) {
            content.fillStroke();
        } else if (style == Paint.Style.STROKE) {
            content.stroke();
        } else if (evenOdd) {
            content.eoFill();
        } else {
            content.fill();
        }
    }

    /**
     * Sets the paint's colour and line width before a path is built; a translucent colour gets a
     * saved state with its opacity, which the caller ends with restoreToCount of the count returned.
     */
    private int setColors(Paint paint) {
        // For an opaque colour this is the current count, so the caller's restoreToCount does
        // nothing. For a translucent one it is the count from before the opacity save: at count 3
        // with alpha 128, saveCount becomes 4 and restoreToCount(3) pops that one state.
        int count = saveCount;
        int color = paint == null ? Color.BLACK : paint.getColor();
        if (Color.alpha(color) < 255) {
            count = saveLayerAlpha(null, Color.alpha(color));
        }
        // Fill and stroke get the same RGB; the alpha lives only in the opacity state above.
        content.setRGBColorFill(Color.red(color), Color.green(color), Color.blue(color));
        content.setRGBColorStroke(Color.red(color), Color.green(color), Color.blue(color));
        // A hairline (width 0) is drawn one unit wide.
        content.setLineWidth(paint == null || paint.getStrokeWidth() <= 0 ? 1 : paint.getStrokeWidth());
        return count;
    }
}
