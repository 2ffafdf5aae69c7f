/*
 * Mutable float rectangle stored as its four edges. It offers width and height, translation,
 * copying from float or int rectangles, and value equality.
 */
package com.tf.common.imageutil.mf.data;

public final class RectF2 {

    /** left */
    public float left;

    /** top */
    public float top;

    /** right */
    public float right;

    /** bottom */
    public float bottom;

    public RectF2() {
    }

    /**
     * Arguments map to left, top, right and bottom in that order; edge order is not checked, so
     * right may be less than left.
     */
    public RectF2(float a, float b, float c, float d) {
        this.left = a;
        this.top = b;
        this.right= c;
        this.bottom = d;
    }

    public RectF2(RectF2 rect) {
        this.left = rect.left;
        this.top = rect.top;
        this.right = rect.right; 
        this.bottom = rect.bottom;
    }

    /**
     * Copies an int rectangle's edges, widening each one to float.
     */
    public RectF2(Rect2 rect) {
        this.left = rect.left;
        this.top = rect.top;
        this.right = rect.right; 
        this.bottom = rect.bottom;
    }

    /**
     * Negative when right lies to the left of left; e.g. left 10, right 4 gives -6.
     */
    public final float width() {
        return right - left;
    }

    public final float height() {
        return bottom - top;
    }

    /**
     * Moves all four edges by the same amount, so width and height stay unchanged; e.g. offset(5,
     * -2) on 0,0 - 10,10 gives 5,-2 - 15,8.
     */
    public final void offset(float dx, float dy) {
        left += dx;
        top += dy;
        right += dx;
        bottom += dy;
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // Java Object
    //
    // ////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public final boolean equals(Object o) {
        boolean result = false;

        RectF2 r = (RectF2)o;

        // Returns false for null; otherwise all four edges must match exactly.
        if (r != null) {
            if ((this.left == r.left) && (this.top == r.top) && (this.right == r.right) && (this.bottom == r.bottom)) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public final int hashCode() {
        int result = 1;
        // Folds in the edges in the order bottom, left, right, top, each as its float bits with
        // the running factor 31.
        result = 31 * result + Float.floatToIntBits(bottom);
        result = 31 * result + Float.floatToIntBits(left);
        result = 31 * result + Float.floatToIntBits(right);
        result = 31 * result + Float.floatToIntBits(top);
        return result;
    }

    @Override
    public final String toString() {
        return "Rect(" + left + ", " + top + " - " + right + ", " + bottom + ")";
    }
}
