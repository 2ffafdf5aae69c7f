/*
 * Three cap styles for underline strokes, declared in a fixed order that sets their ordinals.
 */
package com.tf.thinkdroid.show.text;

/** How the ends of an underline stroke are drawn. */
public enum StrokeCap {
    BUTT, ROUND, SQUARE
}
