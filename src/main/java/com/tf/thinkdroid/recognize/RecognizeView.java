/*
 * Draws a finger stroke as it is made and, when it ends, turns it into a shape for a listener.
 * onTouchEvent builds strokePath and feeds each point to a ShapeWrapper that is made on first use.
 * On lift the wrapper is asked to recognise the stroke and calls back onShapeRecognized, which
 * packs the result into bounds, an oval path and a point list for shapePathListener. With
 * recognition off, that callback is invoked directly with S_UNKNOWN.
 */
package com.tf.thinkdroid.recognize;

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

import com.tf.thinkdroid.recognize.shape.ShapeCallback;
import com.tf.thinkdroid.recognize.shape.ShapeWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the stroke being drawn and, when the pen is lifted, has the shape recogniser classify it;
 * the result goes to the ShapePathListener.
 */
public class RecognizeView extends View implements ShapeCallback {

    /**
     * These stroke settings reach strokePaint only through updatePaint, so call it after changing
     * any of them.
     */
    public int strokeColor = Color.BLACK;
    public int strokeAlpha = 255;
    public float strokeWidth = 3f;
    public Paint.Cap strokeCap = Paint.Cap.ROUND;
    /** The stroke being drawn, in view coordinates. */
    public final Path strokePath = new Path();
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Receives each recognised stroke. */
    public ShapePathListener shapePathListener;

    private boolean disableRecognize;
    private ShapeWrapper recognizer;
    /**
     * Counts the points fed for the current stroke, even with recognition off; it is reset on each
     * touch-down and passed to startRecognize.
     */
    private int pointCount;

    public RecognizeView(Context context) {
        super(context);
        updatePaint();
    }

    public RecognizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updatePaint();
    }

    public void updatePaint() {
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        strokePaint.setAlpha(strokeAlpha);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStrokeCap(strokeCap);
    }

    /** With recognition off, strokes are handed on as drawn (S_UNKNOWN). */
    public void setDisableRecognize(boolean disable) {
        disableRecognize = disable;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(strokePath, strokePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // A new stroke drops the previous one from view. Before any point is added, the
            // recogniser is cleared and opens a fresh stroke.
            strokePath.reset();
            strokePath.moveTo(x, y);
            if (!disableRecognize) {
                if (recognizer == null) {
                    recognizer = new ShapeWrapper(getContext());
                    recognizer.setShapeWrapperCallback(this);
                }
                recognizer.clearRecognize();
                recognizer.startStroke();
            }
            pointCount = 0;
            addPoint(x, y);
            break;
        case MotionEvent.ACTION_MOVE:
            strokePath.lineTo(x, y);
            addPoint(x, y);
            break;
        case MotionEvent.ACTION_UP:
            strokePath.lineTo(x, y);
            addPoint(x, y);
            if (disableRecognize) {
                // Nothing is recognised here, so the listener gets empty bounds, an empty curve
                // and an empty point list.
                onShapeRecognized(null, null, Constants._ShapeType.S_UNKNOWN, null, 0, 0, 0, 0, null, true);
            } else {
                recognizer.endStroke();
                recognizer.startRecognize(pointCount, strokePath);
            }
            break;
        default:
            break;
        }
        invalidate();
        return true;
    }

    private void addPoint(float x, float y) {
        pointCount++;
        // The recogniser exists only once a touch-down has happened with recognition on.
        if (recognizer != null && !disableRecognize) {
            recognizer.addStrokePoint(new PointF(x, y), 1.0);
        }
    }

    @Override
    public void onShapeRecognized(String shapeName, List shapeStroke, Constants._ShapeType type, PointF middlePoint,
            float axisAY, float axisBX, float angle, int cntPoint, ArrayList points, boolean clean) {
        if (shapePathListener == null) {
            return;
        }
        RectF bounds = new RectF();
        Path curve = new Path();
        // The middle point and axes describe an ellipse: centre (50,40), axisBX 30 and axisAY 20
        // give bounds from 20,20 to 80,60, and the curve is that oval drawn clockwise. A null
        // middle point leaves both empty.
        if (middlePoint != null) {
            bounds.set(middlePoint.x - axisBX, middlePoint.y - axisAY, middlePoint.x + axisBX, middlePoint.y + axisAY);
            curve.addOval(bounds, Path.Direction.CW);
        }
        shapePathListener.appendShape(type, bounds, angle, curve, points != null ? points : new ArrayList());
    }
}
