/*
 * Strokes chart lines and outlines on the Canvas held in target with a single paint, set up for
 * butt caps and miter joins. Colour, width, dash, anti-aliasing and a pattern bitmap are set
 * through the setters and stay on that paint for every later line until changed. Bitmap patterns
 * and dashes are applied only when PrintCanvasRegistry.isNotPdf accepts the canvas; on other
 * canvases lines fall back to solid strokes of the current colour.
 */
package com.tf.thinkdroid.calcchart.view.chart;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.tf.cvchart.view.abs.PixelBuffer;
import com.tf.cvchart.view.abs.StrokePattern;
import com.tf.drawing.DrawingContext;
import com.tf.thinkdroid.drawing.view.ShapePaints;
import com.tf.thinkdroid.print.PrintCanvasRegistry;

import java.awt.Shape;

public final class StrokeChartPainter extends StrokePattern {
    private DrawingContext styleSource;
    private Paint strokePaint;
    
    /**
     * A bitmap becomes a repeating shader on the stroke paint only on a direct canvas; on other
     * canvases a bitmap leaves the previous shader in place. A null bitmap removes any shader.
     */
    @Override
    protected final void setTarget(final Object pattern) {
        final Bitmap bitmap = (Bitmap)pattern;
        final boolean directDraw = PrintCanvasRegistry.isNotPdf((Canvas)this.target);
        if (bitmap != null) {
            if (directDraw) {
                final Paint strokePaint = this.strokePaint;
                final Shader.TileMode repeat = Shader.TileMode.REPEAT;
                strokePaint.setShader(new BitmapShader(bitmap, repeat, repeat));
            }
        }
        else if (this.strokePaint.getShader() != null) {
            this.strokePaint.setShader(null);
        }
    }
    
    public StrokeChartPainter(final DrawingContext styleSource) {
        this.strokePaint = ShapePaints.createPaint();
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeCap(Paint.Cap.BUTT);
        this.strokePaint.setStrokeJoin(Paint.Join.MITER);
        this.styleSource = styleSource;
    }
    
    /**
     * Turns anti-aliasing on or off for every later stroke.
     */
    @Override
    public final void setEnabled(final boolean antiAlias) {
        this.strokePaint.setAntiAlias(antiAlias);
    }
    
    @Override
    protected final void drawLine2(final double x1, final double y1, final double x2, final double y2) {
        ((Canvas)this.target).drawLine((float)x1, (float)y1, (float)x2, (float)y2, this.strokePaint);
    }
    
    /**
     * Strokes the outline with the current stroke paint rather than clipping; the path comes from
     * the shared buffer in CanvasChartRenderer.buildPath.
     */
    @Override
    protected final void setClip(final Shape outline) {
        final Path path = CanvasChartRenderer.buildPath(outline);
        ((Canvas)this.target).drawPath(path, this.strokePaint);
    }
    
    @Override
    protected final void setStyle(final int color) {
        this.strokePaint.setColor(color);
    }
    
    /**
     * Width is always applied. Dash intervals start at phase 0 and are set only on a direct
     * canvas, while null intervals clear any earlier dash and give a solid line.
     */
    @Override
    protected final void setDash(final float strokeWidth, final float[] intervals) {
        final boolean directDraw = PrintCanvasRegistry.isNotPdf((Canvas)this.target);
        this.strokePaint.setStrokeWidth(strokeWidth);
        if (intervals != null) {
            if (directDraw) {
                this.strokePaint.setPathEffect(new DashPathEffect(intervals, 0.0f));
            }
        }
        else if (this.strokePaint.getPathEffect() != null) {
            this.strokePaint.setPathEffect(null);
        }
    }
    
    /**
     * Styles -1, 0, 1 and 2 map to 2, 4, 12 and 16 times scale, and any other style to 4 times;
     * the result is never below 2, so style 0 at scale 0.25 gives 1.0, which is raised to 2.
     */
    @Override
    protected final float getStrokeWidth(final short lineStyle, final float scale) {
        float width = 0.0f;
        switch (lineStyle) {
            case -1: {
                width = 2.0f * scale;
                break;
            }
            case 0: {
                width = 4.0f * scale;
                break;
            }
            case 1: {
                width = 12.0f * scale;
                break;
            }
            case 2: {
                width = 16.0f * scale;
                break;
            }
            default: {
                width = 4.0f * scale;
                break;
            }
        }
        float result;
        if (width < 2.0f) {
            result = 2.0f;
        }
        else {
            result = width;
        }
        return result;
    }
    
    /**
     * Each call returns a new bitmap-backed pixel buffer.
     */
    @Override
    protected final PixelBuffer createBuffer() {
        return new BitmapCanvasSurface((byte)0);
    }
}
