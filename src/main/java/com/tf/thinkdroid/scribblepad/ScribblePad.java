/*
 * Collects finger strokes and recognised shapes as ScribbleShape objects and draws them. Touches
 * reach ScribbleGestureListener only in drawing mode. The add methods build a shape's
 * TraceablePath from a raw path, a point list or ellipse bounds, give it the current colour and
 * width, append it to shapes and make it the selection. onDraw paints the finished shapes in
 * order, then the active stroke over them, all through one shared Paint.
 */
package com.tf.thinkdroid.scribblepad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A view on which the user draws strokes; each finished stroke becomes a ScribbleShape in the
 * pad's shape container.
 */
public class ScribblePad extends View {

    /** The stroke being drawn. */
    public ScribbleShape activeShape;
    /** The finished shapes. */
    public final ShapeContainer shapes = new ShapeContainer();
    public final SelectionTrack selectionTrack = new SelectionTrack();

    /**
     * Line settings apply to shapes made after they change; shapes already in the container keep
     * the colour and width they were built with.
     */
    protected int lineColor = Color.BLACK;
    protected float lineWidth = 3f;
    protected Paint.Cap lineCap = Paint.Cap.ROUND;
    /** Dash spacing relative to the line width, handed to the shapes made from the strokes. */
    protected float spacingScale = 1f;
    protected boolean drawingMode;
    protected boolean toggleDetectMode = true;

    /**
     * One Paint serves every shape. Each ScribbleShape.draw resets style, colour and width on it,
     * but the cap set here applies to all shapes.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ScribbleGestureListener gestureListener;

    public ScribblePad(Context context) {
        super(context);
        init();
    }

    public ScribblePad(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScribblePad(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Runs in every constructor, so activeShape starts with the default colour and width.
     */
    private void init() {
        activeShape = new ScribbleShape(lineColor, null, lineWidth);
        gestureListener = new ScribbleGestureListener(this);
        paint.setStrokeCap(lineCap);
    }

    public ScribbleShape getSelectedShape() {
        return selectionTrack.selection;
    }

    public void setLineColor(int color) {
        lineColor = color;
        activeShape.strokeColor = color;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        activeShape.strokeWidth = lineWidth;
    }

    public void setLineCap(Paint.Cap lineCap) {
        this.lineCap = lineCap;
        paint.setStrokeCap(lineCap);
    }

    /** In drawing mode a touch draws a stroke; otherwise touches are left to the views below. */
    public void setDrawingMode(boolean drawingMode) {
        this.drawingMode = drawingMode;
        gestureListener.setMode(drawingMode ? 1 : 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return drawingMode && gestureListener.onTouch(this, event);
    }

    public boolean isDrawingMode() {
        return drawingMode;
    }

    /** Shows the given shapes instead of the current ones. */
    public void setShapes(ArrayList list) {
        // The container is cleared and refilled because shapes is final. Every element of the list
        // must be a ScribbleShape, or onDraw fails when it casts them.
        shapes.clear();
        shapes.addAll(list);
        invalidate();
    }

    /** Adds a finished shape to the container. */
    public void addShape(ScribbleShape shape) {
        shapes.add(shape);
        // The newest shape becomes the selection, so getSelectedShape returns the last one added.
        selectionTrack.setSelection(shape);
    }

    /** Called after a recognised stroke was added. */
    public void finishShape() {
        invalidate();
    }

    /** Adds the stroke as drawn. */
    protected void addPathShape(Path path, Paint strokePaint) {
        ScribbleShape shape = newShape(strokePaint);
        if (path instanceof TraceablePath) {
            ((TraceablePath) path).copyTo(shape.path, shape.strokeWidth, shape.strokeWidth);
        } else {
            // approximate returns triples of (fraction, x, y), each point at most half a pixel off
            // the curve. For p = [0, 10, 20, 1, 40, 60] the loop gives moveTo(10, 20) then
            // lineTo(40, 60).
            float[] p = path.approximate(0.5f);
            for (int i = 0; i < p.length; i += 3) {
                if (i == 0) {
                    shape.path.moveTo(p[1], p[2]);
                } else {
                    shape.path.lineTo(p[i + 1], p[i + 2]);
                }
            }
        }
        addShape(shape);
    }

    /** Adds a recognised ellipse of the given bounds and rotation. */
    protected void addBoundedPathShape(Path path, Paint strokePaint, int shapeType, float rotation, RectF bounds) {
        ScribbleShape shape = newShape(strokePaint);
        // four cubic arcs, so that the path's trace holds the ellipse too
        float cx = bounds.centerX(), cy = bounds.centerY();
        // 0.5523 is the usual control-point factor for drawing a quarter ellipse as a cubic.
        // Bounds 0,0,100,60 give centre (50,30), rx 50, ry 30, kx about 27.6 and ky about 16.6.
        // The arcs run from the right point through the bottom, left and top points back to the
        // start.
        float rx = bounds.width() / 2, ry = bounds.height() / 2, kx = rx * 0.5523f, ky = ry * 0.5523f;
        TraceablePath p = shape.path;
        p.moveTo(cx + rx, cy);
        p.cubicTo(cx + rx, cy + ky, cx + kx, cy + ry, cx, cy + ry);
        p.cubicTo(cx - kx, cy + ry, cx - rx, cy + ky, cx - rx, cy);
        p.cubicTo(cx - rx, cy - ky, cx - kx, cy - ry, cx, cy - ry);
        p.cubicTo(cx + kx, cy - ry, cx + rx, cy - ky, cx + rx, cy);
        shape.closePath();
        shape.shapeType = shapeType;
        shape.bounds = new RectF(bounds);
        // The rotation is only stored on the shape; the path itself stays unrotated.
        shape.trimOffset = rotation;
        addShape(shape);
    }

    /** Adds a recognised line, with an arrow head when directional. */
    protected void addCurveShape(List points, boolean directional) {
        ScribbleShape shape = polyline(points, false);
        shape.shapeType = 20;
        shape.directional = directional;
        addShape(shape);
    }

    /** Adds a recognised rectangle (1) or circle (3) through the given corner points. */
    protected void addTypedShape(List points, int shapeType) {
        ScribbleShape shape = polyline(points, true);
        shape.shapeType = shapeType;
        RectF b = new RectF();
        // These are the exact bounds of the finished polyline, so for a rectangle they are the
        // extent of its corner points.
        shape.path.computeBounds(b, true);
        shape.bounds = b;
        addShape(shape);
    }

    /** Adds a recognised polygon such as a triangle. */
    protected void addClosedShape(List points, boolean closed) {
        addShape(polyline(points, closed));
    }

    /** Adds a recognised open polyline. */
    protected void addPointsShape(List points) {
        addShape(polyline(points, false));
    }

    private ScribbleShape newShape(Paint strokePaint) {
        // A null paint falls back to the pad's line colour; the width is always the current
        // lineWidth.
        int color = strokePaint != null ? strokePaint.getColor() : lineColor;
        return new ScribbleShape(color, null, lineWidth);
    }

    private ScribbleShape polyline(List points, boolean closed) {
        ScribbleShape shape = newShape(null);
        for (int i = 0; i < points.size(); i++) {
            PointF p = (PointF) points.get(i);
            if (i == 0) {
                shape.path.moveTo(p.x, p.y);
            } else {
                shape.path.lineTo(p.x, p.y);
            }
        }
        // An empty list yields an empty path, and closing it still marks the shape closed.
        if (closed) {
            shape.closePath();
        }
        return shape;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (ScribbleShape shape : shapes) {
            shape.draw(canvas, paint);
        }
        // The stroke in progress is drawn last so it stays on top, and it is skipped while its
        // path is empty.
        if (activeShape != null && !activeShape.path.isEmpty()) {
            activeShape.draw(canvas, paint);
        }
    }

    /** The shape the user selected last (the last one drawn, unless cleared). */
    public static final class SelectionTrack {
        ScribbleShape selection;

        public void setSelection(ScribbleShape shape) {
            selection = shape;
        }
    }
}
