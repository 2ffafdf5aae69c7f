/*
 * Pairs a curve with the tag telling which of the two input shapes it came from.
 */
package com.tf.awt.geom;

/**
 * A piece of a curve that the scan line crosses; tag 0 belongs to the first shape, 1 to the second.
 */
public final class Segment {

    public final Curve curve;

    public final int tag;

    public Segment(Curve curve, int tag) {
        this.curve = curve;
        this.tag = tag;
    }
}
