/*
 * Mutable integer point whose equality depends only on x and y.
 */
package com.tf.common.imageutil.mf.data;

public final class Point2 {

    public int x;

    public int y;

    public Point2() {
    }

    public Point2(int x, int y) {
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

        // Equal only to another Point2 with the same x and y; null or any other type gives false.
        if (o instanceof Point2) {
            Point2 p = (Point2)o;
            if ((this.x == p.x) && (this.y == p.y)) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public final int hashCode() {
        int result = 1;
        // Each int coordinate is converted to float and its bit pattern folded in with the factor
        // 31, so equal points hash alike; e.g. 0,0 gives 31 * 31 = 961.
        result = 31 * result + Float.floatToIntBits(x);
        result = 31 * result + Float.floatToIntBits(y);
        return result;
    }

    @Override
    public final String toString() {
        // Uses the same Point( prefix as PointF2.
        return "Point(" + x + ", " + y + ")";
    }
}
