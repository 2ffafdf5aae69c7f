/*
 * Every override forwards its arguments unchanged to canvas and returns canvas's result, so draw,
 * clip, matrix and save state all live in the wrapped canvas. A Canvas method not overridden here
 * runs on the wrapper's own superclass state, unless its body calls one of these overrides. canvas
 * is set once in the constructor and is never replaced.
 */
package com.seltatec.android.excanvas;

import android.graphics.Bitmap;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

/**
 * A canvas that hands every call on to the canvas it wraps, so that subclasses can watch or change
 * single calls (for example the bitmaps that are drawn) and leave the rest as they are.
 */
public class DelegatingCanvas extends Canvas {

    /** the canvas that does the drawing */
    protected final Canvas canvas;

    /**
     * The Canvas no-arg constructor runs first, while canvas is still null. canvas must not be
     * null afterwards, since every method except isHardwareAccelerated dereferences it.
     */
    public DelegatingCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Returns the wrapped canvas's answer, which is true when its clip is still non-empty.
     */
    @Override
    public boolean clipPath(Path path) {
        return canvas.clipPath(path);
    }

    /**
     * The op goes through unchanged, and canvas decides how it applies.
     */
    @Override
    public boolean clipPath(Path path, Region.Op op) {
        return canvas.clipPath(path, op);
    }

    /**
     * Narrows canvas's clip. The wrapper's own clip is never touched.
     */
    @Override
    public boolean clipRect(Rect rect) {
        return canvas.clipRect(rect);
    }

    /**
     * The op goes through unchanged.
     */
    @Override
    public boolean clipRect(Rect rect, Region.Op op) {
        return canvas.clipRect(rect, op);
    }

    /**
     * The float-bounds overload is forwarded as it is.
     */
    @Override
    public boolean clipRect(RectF rect) {
        return canvas.clipRect(rect);
    }

    @Override
    public boolean clipRect(RectF rect, Region.Op op) {
        return canvas.clipRect(rect, op);
    }

    /**
     * The bounds are in canvas's current coordinates, since canvas's matrix applies.
     */
    @Override
    public boolean clipRect(float left, float top, float right, float bottom) {
        return canvas.clipRect(left, top, right, bottom);
    }

    @Override
    public boolean clipRect(float left, float top, float right, float bottom, Region.Op op) {
        return canvas.clipRect(left, top, right, bottom, op);
    }

    /**
     * The int bounds go to canvas's int overload.
     */
    @Override
    public boolean clipRect(int left, int top, int right, int bottom) {
        return canvas.clipRect(left, top, right, bottom);
    }

    /**
     * Fills bounds from canvas's clip and returns false when that clip is empty.
     */
    @Override
    public boolean getClipBounds(Rect bounds) {
        return canvas.getClipBounds(bounds);
    }

    /**
     * Answers for the target canvas draws into, not for the wrapper.
     */
    @Override
    public boolean isOpaque() {
        return canvas.isOpaque();
    }

    /**
     * True means the path lies wholly outside canvas's clip, so a caller may skip drawing it.
     */
    @Override
    public boolean quickReject(Path path, Canvas.EdgeType type) {
        return canvas.quickReject(path, type);
    }

    /**
     * This is the same test for a rectangle.
     */
    @Override
    public boolean quickReject(RectF rect, Canvas.EdgeType type) {
        return canvas.quickReject(rect, type);
    }

    /**
     * This is the same test with the rectangle given as four floats.
     */
    @Override
    public boolean quickReject(float left, float top, float right, float bottom, Canvas.EdgeType type) {
        return canvas.quickReject(left, top, right, bottom, type);
    }

    /**
     * Density and size come from canvas, so a wrapper built over another canvas reports that
     * canvas's target.
     */
    @Override
    public int getDensity() {
        return canvas.getDensity();
    }

    @Override
    public int getHeight() {
        return canvas.getHeight();
    }

    @Override
    public int getWidth() {
        return canvas.getWidth();
    }

    /**
     * Counts come from canvas, so a count returned by save or saveLayer here can be passed back to
     * restoreToCount here.
     */
    @Override
    public int getSaveCount() {
        return canvas.getSaveCount();
    }

    /**
     * Pushes onto canvas's stack. restore on this wrapper and restore on canvas act on the same
     * stack.
     */
    @Override
    public int save() {
        return canvas.save();
    }

    /**
     * Opens an offscreen layer in canvas, which paint composites at the matching restore.
     */
    @Override
    public int saveLayer(RectF bounds, Paint paint) {
        return canvas.saveLayer(bounds, paint);
    }

    /**
     * saveFlags go through unchanged.
     */
    @Override
    public int saveLayer(RectF bounds, Paint paint, int saveFlags) {
        return canvas.saveLayer(bounds, paint, saveFlags);
    }

    /**
     * The bounds are given as four floats and forwarded as they are.
     */
    @Override
    public int saveLayer(float left, float top, float right, float bottom, Paint paint) {
        return canvas.saveLayer(left, top, right, bottom, paint);
    }

    @Override
    public int saveLayer(float left, float top, float right, float bottom, Paint paint, int saveFlags) {
        return canvas.saveLayer(left, top, right, bottom, paint, saveFlags);
    }

    /**
     * alpha, from 0 to 255, applies to the whole layer when it is restored.
     */
    @Override
    public int saveLayerAlpha(RectF bounds, int alpha) {
        return canvas.saveLayerAlpha(bounds, alpha);
    }

    /**
     * saveFlags go through unchanged.
     */
    @Override
    public int saveLayerAlpha(RectF bounds, int alpha, int saveFlags) {
        return canvas.saveLayerAlpha(bounds, alpha, saveFlags);
    }

    @Override
    public int saveLayerAlpha(float left, float top, float right, float bottom, int alpha) {
        return canvas.saveLayerAlpha(left, top, right, bottom, alpha);
    }

    @Override
    public int saveLayerAlpha(float left, float top, float right, float bottom, int alpha, int saveFlags) {
        return canvas.saveLayerAlpha(left, top, right, bottom, alpha, saveFlags);
    }

    /**
     * Pre-concatenates matrix onto canvas's matrix, so later draws through this wrapper are mapped
     * by it.
     */
    @Override
    public void concat(Matrix matrix) {
        canvas.concat(matrix);
    }

    /**
     * Fills canvas's clip with the colour. Each channel runs from 0 to 255.
     */
    @Override
    public void drawARGB(int a, int r, int g, int b) {
        canvas.drawARGB(a, r, g, b);
    }

    /**
     * The angles are in degrees and are forwarded unchanged.
     */
    @Override
    public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
        canvas.drawArc(oval, startAngle, sweepAngle, useCenter, paint);
    }

    @Override
    public void drawArc(float left, float top, float right, float bottom, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
        canvas.drawArc(left, top, right, bottom, startAngle, sweepAngle, useCenter, paint);
    }

    /**
     * Each bitmap overload only forwards, so a subclass that changes bitmaps must override every
     * overload it needs.
     */
    @Override
    public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    /**
     * src may be null to draw the whole bitmap. The value goes on unchanged.
     */
    @Override
    public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
        canvas.drawBitmap(bitmap, src, dst, paint);
    }

    @Override
    public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
        canvas.drawBitmap(bitmap, src, dst, paint);
    }

    /**
     * left and top place the bitmap's top-left corner, mapped by canvas's matrix.
     */
    @Override
    public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
        canvas.drawBitmap(bitmap, left, top, paint);
    }

    /**
     * The colour-array overloads pass no Bitmap object, so code that watches only Bitmap arguments
     * does not see them.
     */
    @Override
    public void drawBitmap(int[] colors, int offset, int stride, float x, float y, int width, int height, boolean hasAlpha, Paint paint) {
        canvas.drawBitmap(colors, offset, stride, x, y, width, height, hasAlpha, paint);
    }

    /**
     * The int-position overload stays separate from the float one.
     */
    @Override
    public void drawBitmap(int[] colors, int offset, int stride, int x, int y, int width, int height, boolean hasAlpha, Paint paint) {
        canvas.drawBitmap(colors, offset, stride, x, y, width, height, hasAlpha, paint);
    }

    /**
     * verts holds two floats for each of the (meshWidth+1)*(meshHeight+1) points from vertOffset.
     * For example, a 2 by 1 mesh needs 12 floats.
     */
    @Override
    public void drawBitmapMesh(Bitmap bitmap, int meshWidth, int meshHeight, float[] verts, int vertOffset, int[] colors, int colorOffset, Paint paint) {
        canvas.drawBitmapMesh(bitmap, meshWidth, meshHeight, verts, vertOffset, colors, colorOffset, paint);
    }

    @Override
    public void drawCircle(float cx, float cy, float radius, Paint paint) {
        canvas.drawCircle(cx, cy, radius, paint);
    }

    /**
     * Fills canvas's clip with color.
     */
    @Override
    public void drawColor(int color) {
        canvas.drawColor(color);
    }

    /**
     * mode decides how color combines with what is already drawn.
     */
    @Override
    public void drawColor(int color, PorterDuff.Mode mode) {
        canvas.drawColor(color, mode);
    }

    @Override
    public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
        canvas.drawLine(startX, startY, stopX, stopY, paint);
    }

    /**
     * pts holds four floats per line, so 8 values draw two lines.
     */
    @Override
    public void drawLines(float[] pts, Paint paint) {
        canvas.drawLines(pts, paint);
    }

    /**
     * offset and count are in floats, so count is a multiple of 4.
     */
    @Override
    public void drawLines(float[] pts, int offset, int count, Paint paint) {
        canvas.drawLines(pts, offset, count, paint);
    }

    @Override
    public void drawOval(RectF oval, Paint paint) {
        canvas.drawOval(oval, paint);
    }

    @Override
    public void drawOval(float left, float top, float right, float bottom, Paint paint) {
        canvas.drawOval(left, top, right, bottom, paint);
    }

    /**
     * Fills canvas's whole clip with paint.
     */
    @Override
    public void drawPaint(Paint paint) {
        canvas.drawPaint(paint);
    }

    @Override
    public void drawPath(Path path, Paint paint) {
        canvas.drawPath(path, paint);
    }

    /**
     * The picture plays into canvas, not through this wrapper, so anything it draws bypasses the
     * overrides here.
     */
    @Override
    public void drawPicture(Picture picture) {
        canvas.drawPicture(picture);
    }

    /**
     * The picture is scaled to fit dst.
     */
    @Override
    public void drawPicture(Picture picture, Rect dst) {
        canvas.drawPicture(picture, dst);
    }

    @Override
    public void drawPicture(Picture picture, RectF dst) {
        canvas.drawPicture(picture, dst);
    }

    @Override
    public void drawPoint(float x, float y, Paint paint) {
        canvas.drawPoint(x, y, paint);
    }

    /**
     * pts holds two floats per point.
     */
    @Override
    public void drawPoints(float[] pts, Paint paint) {
        canvas.drawPoints(pts, paint);
    }

    /**
     * count is in floats, so it is even.
     */
    @Override
    public void drawPoints(float[] pts, int offset, int count, Paint paint) {
        canvas.drawPoints(pts, offset, count, paint);
    }

    /**
     * pos holds an x,y pair per character, which is 2*count floats.
     */
    @Override
    public void drawPosText(char[] text, int index, int count, float[] pos, Paint paint) {
        canvas.drawPosText(text, index, count, pos, paint);
    }

    /**
     * pos needs two floats for each character of text.
     */
    @Override
    public void drawPosText(String text, float[] pos, Paint paint) {
        canvas.drawPosText(text, pos, paint);
    }

    /**
     * Fills the clip opaquely, since alpha is 255.
     */
    @Override
    public void drawRGB(int r, int g, int b) {
        canvas.drawRGB(r, g, b);
    }

    @Override
    public void drawRect(Rect r, Paint paint) {
        canvas.drawRect(r, paint);
    }

    @Override
    public void drawRect(RectF rect, Paint paint) {
        canvas.drawRect(rect, paint);
    }

    @Override
    public void drawRect(float left, float top, float right, float bottom, Paint paint) {
        canvas.drawRect(left, top, right, bottom, paint);
    }

    /**
     * rx and ry are the corner radii.
     */
    @Override
    public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
        canvas.drawRoundRect(rect, rx, ry, paint);
    }

    @Override
    public void drawRoundRect(float left, float top, float right, float bottom, float rx, float ry, Paint paint) {
        canvas.drawRoundRect(left, top, right, bottom, rx, ry, paint);
    }

    /**
     * index and count select the characters. The point x, y is the origin, with y on the baseline.
     */
    @Override
    public void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
        canvas.drawText(text, index, count, x, y, paint);
    }

    /**
     * end is exclusive.
     */
    @Override
    public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
        canvas.drawText(text, start, end, x, y, paint);
    }

    @Override
    public void drawText(String text, float x, float y, Paint paint) {
        canvas.drawText(text, x, y, paint);
    }

    @Override
    public void drawText(String text, int start, int end, float x, float y, Paint paint) {
        canvas.drawText(text, start, end, x, y, paint);
    }

    /**
     * hOffset moves along the path, and vOffset moves away from it.
     */
    @Override
    public void drawTextOnPath(char[] text, int index, int count, Path path, float hOffset, float vOffset, Paint paint) {
        canvas.drawTextOnPath(text, index, count, path, hOffset, vOffset, paint);
    }

    @Override
    public void drawTextOnPath(String text, Path path, float hOffset, float vOffset, Paint paint) {
        canvas.drawTextOnPath(text, path, hOffset, vOffset, paint);
    }

    /**
     * All arrays and offsets go through unchanged, and canvas checks them against vertexCount and
     * indexCount.
     */
    @Override
    public void drawVertices(Canvas.VertexMode mode, int vertexCount, float[] verts, int vertOffset, float[] texs, int texOffset, int[] colors, int colorOffset, short[] indices, int indexOffset, int indexCount, Paint paint) {
        canvas.drawVertices(mode, vertexCount, verts, vertOffset, texs, texOffset, colors, colorOffset, indices, indexOffset, indexCount, paint);
    }

    /**
     * Copies canvas's current matrix into ctm.
     */
    @Override
    public void getMatrix(Matrix ctm) {
        canvas.getMatrix(ctm);
    }

    /**
     * Pops the state that save or saveLayer pushed on canvas.
     */
    @Override
    public void restore() {
        canvas.restore();
    }

    @Override
    public void restoreToCount(int saveCount) {
        canvas.restoreToCount(saveCount);
    }

    /**
     * The angle is in degrees about the current origin and is added to canvas's matrix.
     */
    @Override
    public void rotate(float degrees) {
        canvas.rotate(degrees);
    }

    @Override
    public void scale(float sx, float sy) {
        canvas.scale(sx, sy);
    }

    /**
     * Retargets canvas, so later draws here land in the new bitmap. The wrapper's own superclass
     * bitmap stays unset.
     */
    @Override
    public void setBitmap(Bitmap bitmap) {
        canvas.setBitmap(bitmap);
    }

    @Override
    public void setDensity(int density) {
        canvas.setDensity(density);
    }

    @Override
    public void setDrawFilter(DrawFilter filter) {
        canvas.setDrawFilter(filter);
    }

    /**
     * Reads back canvas's filter, not the wrapper's.
     */
    @Override
    public DrawFilter getDrawFilter() {
        return canvas.getDrawFilter();
    }

    /**
     * Replaces canvas's matrix outright, and null resets it to identity.
     */
    @Override
    public void setMatrix(Matrix matrix) {
        canvas.setMatrix(matrix);
    }

    @Override
    public void skew(float sx, float sy) {
        canvas.skew(sx, sy);
    }

    @Override
    public void translate(float dx, float dy) {
        canvas.translate(dx, dy);
    }

    /**
     * Removes the path's area from canvas's clip.
     */
    @Override
    public boolean clipOutPath(Path path) {
        return canvas.clipOutPath(path);
    }

    /**
     * Removes the rectangle from canvas's clip.
     */
    @Override
    public boolean clipOutRect(Rect rect) {
        return canvas.clipOutRect(rect);
    }

    @Override
    public boolean clipOutRect(RectF rect) {
        return canvas.clipOutRect(rect);
    }

    @Override
    public boolean clipOutRect(float left, float top, float right, float bottom) {
        return canvas.clipOutRect(left, top, right, bottom);
    }

    @Override
    public boolean clipOutRect(int left, int top, int right, int bottom) {
        return canvas.clipOutRect(left, top, right, bottom);
    }

    /**
     * This overload takes no edge type and is forwarded as it is.
     */
    @Override
    public boolean quickReject(Path path) {
        return canvas.quickReject(path);
    }

    @Override
    public boolean quickReject(RectF rect) {
        return canvas.quickReject(rect);
    }

    @Override
    public boolean quickReject(float left, float top, float right, float bottom) {
        return canvas.quickReject(left, top, right, bottom);
    }

    /**
     * The null check covers calls made before the constructor has set canvas, as any override can
     * be called from a superclass constructor.
     */
    @Override
    public boolean isHardwareAccelerated() {
        return canvas != null && canvas.isHardwareAccelerated();
    }

    /**
     * These limits belong to canvas's target, and larger bitmaps cannot be drawn there.
     */
    @Override
    public int getMaximumBitmapWidth() {
        return canvas.getMaximumBitmapWidth();
    }

    @Override
    public int getMaximumBitmapHeight() {
        return canvas.getMaximumBitmapHeight();
    }

    /**
     * A long colour carries its colour space and goes on without conversion to int.
     */
    @Override
    public void drawColor(long color) {
        canvas.drawColor(color);
    }

    /**
     * The BlendMode overloads forward mode unchanged.
     */
    @Override
    public void drawColor(int color, BlendMode mode) {
        canvas.drawColor(color, mode);
    }

    @Override
    public void drawColor(long color, BlendMode mode) {
        canvas.drawColor(color, mode);
    }

    /**
     * Fills the area between the outer and inner round rects.
     */
    @Override
    public void drawDoubleRoundRect(RectF outer, float outerRx, float outerRy, RectF inner, float innerRx, float innerRy, Paint paint) {
        canvas.drawDoubleRoundRect(outer, outerRx, outerRy, inner, innerRx, innerRy, paint);
    }

    /**
     * Each radii array holds x,y pairs for the four corners, which is eight floats.
     */
    @Override
    public void drawDoubleRoundRect(RectF outer, float[] outerRadii, RectF inner, float[] innerRadii, Paint paint) {
        canvas.drawDoubleRoundRect(outer, outerRadii, inner, innerRadii, paint);
    }

    /**
     * The context range is used for shaping, but only index to index+count is drawn.
     */
    @Override
    public void drawTextRun(char[] text, int index, int count, int contextIndex, int contextCount, float x, float y, boolean isRtl, Paint paint) {
        canvas.drawTextRun(text, index, count, contextIndex, contextCount, x, y, isRtl, paint);
    }

    /**
     * contextStart to contextEnd should contain start to end, because shaping reads that wider
     * range.
     */
    @Override
    public void drawTextRun(CharSequence text, int start, int end, int contextStart, int contextEnd, float x, float y, boolean isRtl, Paint paint) {
        canvas.drawTextRun(text, start, end, contextStart, contextEnd, x, y, isRtl, paint);
    }
}
