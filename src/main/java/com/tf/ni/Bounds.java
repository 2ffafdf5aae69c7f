/*
 * Holds four mutable int edges. The set methods, moveBy and the size getters all work on the same
 * public fields, which callers may also write directly.
 */
package com.tf.ni;

/**
 * A rectangle in screen or model pixels that the native engine fills in place (left, top, right,
 * bottom), reused by callers between calls.
 */
public class Bounds {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public Bounds() {
    }

    public void set(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public void set(Bounds other) {
        set(other.left, other.top, other.right, other.bottom);
    }

    /**
     * Shifts both edges of each axis by the same amount, so width and height stay the same; the
     * int sums wrap on overflow.
     */
    public void moveBy(int dx, int dy) {
        left += dx;
        right += dx;
        top += dy;
        bottom += dy;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }

    /**
     * Nothing keeps right at or above left: with left 10 and right 4 the width is -6.
     */
    public int getWidth() {
        return right - left;
    }

    public int getHeight() {
        return bottom - top;
    }
}
