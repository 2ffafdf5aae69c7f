/*
 * Represents one freehand stroke as a Drawable: a TraceablePath with optional fill and stroke
 * colors and a width. It draws the fill first, then the stroke, falls back to a dashed black
 * outline when both colors are null, and adds a dot at the last point when showDot is set. The
 * copy constructor copies the source path and inherits its lock, and a locked shape ignores path
 * edits until clearPath. writeToParcel writes the shape as one space-separated string, and rescale
 * maps the path from one rectangle onto another.
 */
package com.tf.thinkdroid.show.notepad;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.tf.thinkdroid.scribblepad.TraceablePath;

import java.awt.Rectangle;
import java.io.IOException;

/**
 * PenShape.java
 *
 * Purpose: A freehand pen stroke that can be drawn and parcelled.
 */
public class PenShape extends Drawable implements Parcelable 
{
    /**
     * Integer rather than int, so that null means this part is not drawn.
     */
    public Integer fillColor;
    public Integer strokeColor;
    public float strokeWidth;
    /** temp info to draw a circle on lastTouchX,Y */
    boolean showDot;
    /** temp info to draw a circle on lastTouchX,Y */
    float lastX, lastY;

    public boolean open = false;
    /**
     * Set only from a parent in the constructor and cleared by clearPath; while true, moveTo,
     * lineTo and cubicTo do nothing.
     */
    private boolean locked;
    
    private PenShape parent = null;
    private int[] reserved = null;
    
    public TraceablePath path;
    private final Paint paint;
    private int state = 0;

    @Override
    public Object clone()
    {
        // Copies through the constructor with this shape as parent, so the path is copied rather
        // than shared.
        return new PenShape(this, fillColor, strokeColor, strokeWidth);
    }
    
    public PenShape(PenShape penShape, Integer fillColor, Integer strokeColor, float strokeWidth)
    {
        TraceablePath newPath = new TraceablePath();
        
        // With even-odd filling, regions where a stroke crosses itself alternate between filled
        // and empty.
        newPath.setFillType(Path.FillType.EVEN_ODD);
        
        TraceablePath srcPath = null;
        parent = penShape;
        if(penShape != null){
           srcPath = penShape.path; 
        }
        
        TraceablePath tp = srcPath;
        TraceablePath p = newPath;
        float w = strokeWidth;
        float sc = strokeWidth;
        // A missing or empty source path leaves the new path empty.
        if(tp != null && !tp.isEmpty()){
            tp.copyTo(p, sc, w);
        }
        
        // Each shape owns its paint, because draw changes its style, color and width on every
        // call.
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        
        this.path = newPath;
        this.paint = paint;
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        
        locked = penShape != null ? penShape.locked : false;
    }

    public final void clearPath()
    {
        path.reset();
        locked = false;
        showDot = false;
    }
    
    public final void moveTo(float x, float y)
    {
        if (!locked) {
            path.moveTo(x, y);
        }
    }
    
    public final void lineTo(float x, float y)
    {
        if (!locked) {
            path.lineTo(x, y);
        }
    }
    
    public final void cubicTo(float x1, float y1, float x2, float y2, float x3, float y3)
    {
        if (!locked) {
            path.cubicTo(x1, y1, x2, y2, x3, y3);
        }
    }

    @Override
    public void draw(Canvas canvas)
    {
        final TraceablePath path = this.path;
        final Paint p = this.paint;
        final Integer fill = this.fillColor;
        final Integer stroke = this.strokeColor;

        // The fill is drawn before the stroke, so the outline stays on top.
        if (fill != null || stroke != null) {
            if (fill != null) {
                p.setStyle(Paint.Style.FILL);
                p.setColor(fill);
                canvas.drawPath(path, p);
            }
            if (stroke != null) {
                float width = strokeWidth;
                p.setStyle(Paint.Style.STROKE);
                p.setColor(stroke);
                p.setStrokeWidth(width);
                canvas.drawPath(path, p);
            }
        } 
        else {
            // With no colors, the shared static paint draws a black dashed outline: 2 units on, 4
            // off.
            canvas.drawPath(path, defaultPaint);
        }

        if (showDot) {
            p.setStyle(Paint.Style.FILL);
            // The dot's radius equals strokeWidth, so it is twice the line width across. It uses
            // whatever color the paint last had, which is the stroke color when one is set.
            canvas.drawCircle(lastX, lastY, strokeWidth, p);
        }
    }

    @Override
    public void setAlpha(int alpha)
    {}

    @Override
    public void setColorFilter(ColorFilter cf)
    {}

    @Override
    public int getOpacity()
    {
        return PixelFormat.UNKNOWN;
    }

    private static final Paint defaultPaint;
    private static final Xfermode eraseXfermode;
    static {
        final Paint p = new Paint();
        p.setAntiAlias(true);
        p.setStrokeCap(Paint.Cap.ROUND);
		p.setStyle(Paint.Style.STROKE);
		p.setColor(0xFF000000);
		p.setPathEffect(new DashPathEffect(new float[] {2, 4}, 0));
        defaultPaint = p;

        eraseXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    }
    
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Format: "x,y,w,h", a space, the path text, then " fill stroke width"; a null color is
        // written as "null". On IOException nothing is written for this shape.
        StringBuilder b = new StringBuilder();
        try {
            Rectangle bounds = path.trace.getBounds();
            b.append(bounds.x).append(",").append(bounds.y).append(",")
                .append(bounds.width).append(",").append(bounds.height)
                .append(" ");


            path.writePath(b);

            b.append(" ").append(fillColor);
            b.append(" ").append(strokeColor);
            b.append(" ").append(strokeWidth);
            dest.writeString(b.toString());
        } catch(final IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Moves prev's corner to the origin, scales by the size ratio, then moves the result to now's
     * corner. For example, prev (0,0,100,100) and now (50,50,250,250) take point (10,10) to
     * (20,20) and then to (70,70). A prev of zero width or height gives an infinite or NaN scale.
     */
    public final synchronized void rescale(RectF prev, RectF now)
    {
        final float dx = now.left - prev.left;
        final float dy = now.top - prev.top;
        final float sx = now.width() / prev.width();
        final float sy = now.height() / prev.height();

        final Matrix sm = new Matrix();
        sm.postTranslate(-prev.left, -prev.top);
        sm.postScale(sx, sy);
        sm.postTranslate(dx + prev.left, dy + prev.top);

        path.transform(sm);
    }

}
