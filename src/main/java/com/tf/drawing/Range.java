/*
 * Holds the two Argument bounds of a handle's range. toString joins them with a comma using each
 * Argument's own toString, and string concatenation writes "null" for a missing bound.
 */
package com.tf.drawing;

import java.io.Serializable;

/**
 * The range an adjust handle may move in, from start to end; either bound may refer to a formula
 * or an adjust value.
 */
public class Range implements Serializable {
    public Argument start;
    public Argument end;

    public Range(Argument start, Argument end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public String toString() {
        return start + "," + end;
    }
}
