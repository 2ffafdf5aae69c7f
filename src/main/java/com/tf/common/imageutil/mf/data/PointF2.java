/*
 * Mutable float point whose equality depends only on x and y.
 */
package com.tf.common.imageutil.mf.data;

public final class PointF2 {

    public float x;

    public float y;

    public PointF2() {
    }

    public PointF2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    // ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // API
    //
    // ////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public final boolean equals(Object o) {
        boolean result = false;

        if (o instanceof PointF2) {
            PointF2 p = (PointF2)o;
            // Equal only to another PointF2 whose x and y both compare equal with float ==.
            if ((this.x == p.x) && (this.y == p.y)) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public final int hashCode() {
        int result = 1;
        // Folds in the raw bit patterns of x and then y with the factor 31; e.g. 0,0 gives 961.
        result = 31 * result + Float.floatToIntBits(x);
        result = 31 * result + Float.floatToIntBits(y);
        return result;
    }

    @Override
    public final String toString() {
        // Uses the same Point( prefix as Point2, so the coordinate format is what tells the two
        // apart.
        return "Point(" + x + ", " + y + ")";
    }
}
