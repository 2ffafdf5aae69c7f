/*
 * A plain pair of int coordinates with no header; ViewInfoAtom uses it for ViewSize and Origin.
 */
package com.tf.show.filter.binary.record;

/**
 * The PointAtom record of a .ppt file, as ShowRecordReader reads it.
 */
public class PointAtom {

    public int x;
    public int y;

}
