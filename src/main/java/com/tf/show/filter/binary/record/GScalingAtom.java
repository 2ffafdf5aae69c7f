/*
 * A plain holder of four ints with no header; ViewInfoAtom nests two of them.
 */
package com.tf.show.filter.binary.record;

/**
 * The GScalingAtom record of a .ppt file, as ShowRecordReader reads it.
 */
public class GScalingAtom {

    public int x1;
    public int x2;
    public int y1;
    public int y2;

}
