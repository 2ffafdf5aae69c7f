/*
 * Holds stroke settings for Android Paint, with an optional dash effect built once at
 * construction. The shorter constructors all chain to the full one, which clamps the width and
 * sets up dashes. Equality compares width, cap, join, miter limit and dash data.
 */
package com.tf.common.imageutil.mf.data;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;

import java.util.Arrays;

/**
 * The struct StrokeStyle defines the style of drawn strokes.
 */
public final class StrokeStyle {

    /** width of the line */
    public float width;

    /** line cap for the line end */
    public Paint.Cap cap;

    /** the joint style for line segments */
    public Paint.Join join;

    /** the limit for the miter join */
    public float miterLimit;

    /** dash phase */
    float phase;

    /** dash intervals */
    float intervals[];

    /**
     * Stays null unless dash intervals were given.
     */
    public PathEffect dashEffect;

    public StrokeStyle(float width, Paint.Cap cap, Paint.Join join, float miterLimit, float intervals[], float phase) {
        // Widths below 1 are raised to 1; e.g. 0.25 and 0 both become 1.
        this.width = (width < 1) ? 1 : width;
        this.cap = cap;
        this.join = join;
        this.miterLimit = miterLimit;
        this.phase = 0;
        if (intervals != null) {
            // Keeps a private copy for equals, so later changes to the caller's array do not alter
            // equality.
            this.intervals = intervals.clone();
            dashEffect = new DashPathEffect(intervals, 0);
        }
    }

    public StrokeStyle(float width, Paint.Cap cap, Paint.Join join, float miterLimit) {
        this(width, cap, join, 10, null, 0);
    }

    public StrokeStyle(float width) {
        // Defaults to square caps, miter joins, a limit of 10 and no dashes.
        this(width, Paint.Cap.SQUARE, Paint.Join.MITER, 10, null, 0);
    }

    public StrokeStyle() {
        // Uses the same defaults at a width of 1.
        this(1, Paint.Cap.SQUARE, Paint.Join.MITER, 10, null, 0);
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Java Object
    //
    // ////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public final boolean equals(Object o) {
        boolean result = false;

        if (o instanceof StrokeStyle) {
            StrokeStyle style = (StrokeStyle)o;

            if ((this.width == style.width) && (this.join == style.join) && (this.cap == style.cap)
                    && (this.miterLimit == style.miterLimit)) {
                // Dash phase and intervals count only when this style has intervals; without them
                // the other style must have none either.
                if (intervals != null) {
                    result = ((phase == style.phase) && Arrays.equals(intervals, style.intervals));
                } else {
                    result = (style.intervals == null);
                }
            }
        }
        return result;
    }

    @Override
    public final int hashCode() {
        // Every instance returns the same class hash, which stays consistent with equals however
        // the fields compare.
        return getClass().hashCode();
    }
}
