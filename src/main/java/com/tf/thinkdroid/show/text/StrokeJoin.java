/*
 * Three corner styles for underline strokes, declared in a fixed order that sets their ordinals.
 */
package com.tf.thinkdroid.show.text;

/** How the corners of an underline stroke are drawn. */
public enum StrokeJoin {
    MITER, ROUND, BEVEL
}
