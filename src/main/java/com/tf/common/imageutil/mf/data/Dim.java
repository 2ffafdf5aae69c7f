/*
 * Mutable pair of public ints with no validation. For width 3 and height 4, toString gives "Dim(3,
 * 4)".
 */
package com.tf.common.imageutil.mf.data;

/**
 * An integer size (a SIZEL of a metafile).
 */
public final class Dim {

    public int width;
    public int height;

    public Dim(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "Dim(" + width + ", " + height + ")";
    }
}
