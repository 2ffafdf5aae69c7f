package com.tf.drawing.util;

public final class UnitUtil {

    /**
     * Converts the given one-fourth points and returns tenths of a point.
     *
     * @param    quarterPoints        Number of one-fourth points.
     * @return int value in tenths of a point
     */
    public static final int quarterPointsToTenths(long quarterPoints) {
        // 4 quarter points make a point, so 6 quarter points are 1.5 points and 15 tenths.
        return (int) Math.round(((double) quarterPoints / 4) * 10);
    }
}
