/*
 * Holds one stroke or shape as a TraceablePath plus fill and stroke colours. It draws itself onto
 * a canvas with a caller's Paint and writes itself as a text shape line whose position and path
 * come from the trace. A null colour skips that pass in draw and appears as the word null in
 * writeTo.
 */
package com.tf.thinkdroid.scribblepad;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.awt.Rectangle;
import java.io.IOException;

/**
 * One stroke drawn on the scribble pad, with its colours and, once recognised, the kind of shape
 * it stands for.
 */
public class ScribbleShape {

    public final TraceablePath path = new TraceablePath();
    public Integer strokeColor;
    public Integer fillColor;
    public float strokeWidth;
    public boolean closed;

    /** Drawing shape type the stroke becomes (0 free form, 1 rectangle, 3 ellipse, 20 line). */
    public int shapeType;
    /** A line with an arrow head. */
    public boolean directional;
    public boolean flipped;
    /** Bounds of a recognised ellipse, or null. */
    public RectF bounds;
    /** Rotation of a recognised ellipse. */
    public float trimOffset;
    /**
     * Starts equal to strokeWidth; draw uses strokeWidth only.
     */
    public float lineWidth;
    public float dashSpacing;

    public ScribbleShape(Integer strokeColor, Integer fillColor, float strokeWidth) {
        this(null, strokeColor, fillColor, strokeWidth);
    }

    /** A copy of source's path (when there is one) with the given colours and width. */
    public ScribbleShape(ScribbleShape source, Integer strokeColor, Integer fillColor, float strokeWidth) {
        // The fill type is set before copying. The copy replays the source's recorded operations,
        // and the recognised-shape fields, including the bounds object itself, are taken over as
        // they are.
        path.setFillType(Path.FillType.EVEN_ODD);
        if (source != null) {
            source.path.copyTo(path, strokeWidth, strokeWidth);
            closed = source.closed;
            shapeType = source.shapeType;
            directional = source.directional;
            flipped = source.flipped;
            bounds = source.bounds;
            trimOffset = source.trimOffset;
        }
        this.strokeColor = strokeColor;
        this.fillColor = fillColor;
        this.strokeWidth = strokeWidth;
        this.lineWidth = strokeWidth;
    }

    public final void addCubicSegment(float x1, float y1, float x2, float y2, float x3, float y3) {
        path.cubicTo(x1, y1, x2, y2, x3, y3);
    }

    public final void closePath() {
        path.close();
        closed = true;
    }

    public void draw(Canvas canvas, Paint paint) {
        // Fill goes first so the outline is painted on top of it.
        if (fillColor != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColor);
            canvas.drawPath(path, paint);
        }
        if (strokeColor != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(strokeColor);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, paint);
        }
    }

    /**
     * Writes the shape line of a shape spec: "x,y,width,height path fill stroke width" (see
     * ShapeUtil.createShapesFromSpec).
     */
    public void writeTo(StringBuilder out) throws IOException {
        // A line from (10,20) to (40,60) with no fill and width 3 gives "10,20,30,40 m0,0l30,40e
        // null <stroke> 3.0", with the stroke colour written as a signed decimal int.
        Rectangle b = path.trace.getBounds();
        out.append(b.x).append(',').append(b.y).append(',').append(b.width).append(',').append(b.height).append(' ');
        path.writePath(out);
        out.append(' ').append(fillColor).append(' ').append(strokeColor).append(' ').append(strokeWidth);
    }
}
