package com.tf.drawing.filter.record;

/**
 * Point Structure.<br>
 */
public final class Point2 {

    /** the x-position of the point. */
    public int x;

    /** the y-position of the point. */
    public int y;
}
