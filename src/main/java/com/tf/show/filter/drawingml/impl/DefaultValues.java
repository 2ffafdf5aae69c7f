/*
 * Boxed default constants for scale, angle, distance, offset and line width; interface fields are
 * implicitly public, static and final.
 */
package com.tf.show.filter.drawingml.impl;

public interface DefaultValues {

    /** Default values. */
    public static final Float defaultScale = 1f;
    public static final Double defaultAngle = 0d;

    public static final Long defaultDistance = 0L;
    public static final Double defaultOffset = 0d;
    /**
     * 12700 × 6 gives 76200, which is 6 pt at the stated 12700 per point.
     */
    public static final Long defaultLineWidth = 12700L * 6L;	// 12700 == 1pt

}
