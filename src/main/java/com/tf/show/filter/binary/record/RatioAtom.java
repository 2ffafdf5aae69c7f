/*
 * A plain pair of ints, numer over denom, with no header and no checks.
 */
package com.tf.show.filter.binary.record;

/**
 * The RatioAtom record of a .ppt file, as ShowRecordReader reads it.
 */
public class RatioAtom {

    public int numer;
    public int denom;

}
