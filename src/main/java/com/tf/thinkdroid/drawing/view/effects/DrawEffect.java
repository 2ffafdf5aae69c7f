package com.tf.thinkdroid.drawing.view.effects;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.drawing.IShape;

/** An interface for a visual effect applied during drawing of a shape. */
public interface DrawEffect {
    /**
     * Method during which drawing related to the effect should occur.
     * @param canvas The canvas to draw on
     * @param shape The shape for which drawing is occurring
     */
    public void draw(Canvas canvas, IShape shape, Rect bounds, RectF boundsF, float currentZoom);
}
