/*
 * Mutable public edges with no ordering enforced, so width and height go negative when right is
 * less than left or bottom is less than top.
 */
package com.tf.common.imageutil.mf.data;

/**
 * An integer rectangle (a RECTL of a metafile): left, top, right, bottom.
 */
public final class Rect2 {

    public int left;
    public int top;
    public int right;
    public int bottom;

    public Rect2(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public final int width() {
        return right - left;
    }

    public final int height() {
        return bottom - top;
    }

    /**
     * Zero or negative size counts as empty: (0, 0, 5, 0) is empty because top equals bottom.
     */
    public final boolean isEmpty() {
        return left >= right || top >= bottom;
    }

    @Override
    public String toString() {
        return "Rect2(" + left + ", " + top + ", " + right + ", " + bottom + ")";
    }
}
