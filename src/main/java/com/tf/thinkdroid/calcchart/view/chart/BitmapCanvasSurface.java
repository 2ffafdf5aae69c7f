/*
 * Gives the PixelBuffer an Android drawing surface: createRaster makes a Bitmap, createView wraps
 * it in a Canvas, and the drawing methods cast pixelView back to that Canvas. All drawing shares
 * one point paint, whose colour setIndex sets and setPixel uses.
 */
package com.tf.thinkdroid.calcchart.view.chart;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.tf.cvchart.view.abs.PixelBuffer;
import com.tf.thinkdroid.drawing.view.ShapePaints;

final class BitmapCanvasSurface extends PixelBuffer
{
    /**
     * Colour holder for setPixel, changed only through setIndex.
     */
    private Paint pointPaint;
    
    private BitmapCanvasSurface() {
        this.pointPaint = ShapePaints.createPaint();
    }
    
    BitmapCanvasSurface(final byte marker) {
        this();
    }
    
    @Override
    protected final Object createRaster(final int width, final int height) {
        return Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_4444);
    }
    
    @Override
    protected final Object createView(final Object raster) {
        return new Canvas((Bitmap)raster);
    }
    
    @Override
    protected final int widthOf(final Object raster) {
        return ((Bitmap)raster).getWidth();
    }
    
    @Override
    protected final int heightOf(final Object raster) {
        return ((Bitmap)raster).getHeight();
    }
    
    /**
     * Ignores mode and floods the whole canvas with opaque white, since -1 is 0xFFFFFFFF as an
     * ARGB colour.
     */
    @Override
    public final void setMode(final int mode) {
        ((Canvas)this.pixelView).drawColor(-1);
    }
    
    @Override
    public final void setPixel(final int x, final int y) {
        ((Canvas)this.pixelView).drawPoint(x, y, this.pointPaint);
    }
    
    /**
     * The colour stays on the shared paint for every later setPixel call until set again.
     */
    @Override
    public final void setIndex(final int color) {
        this.pointPaint.setColor(color);
    }
}
