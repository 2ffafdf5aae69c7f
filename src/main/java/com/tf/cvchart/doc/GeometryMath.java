/*
 * Static helpers for chart geometry and data. They cover projecting polar coordinates given in
 * degrees, normalizing angles, a sorted array copy, unboxing Doubles, setting and testing short
 * bit flags, base-10 logarithms, flag lookups by a byte type, and quadrant tests based on the
 * signs of sin, cos and tan.
 */
package com.tf.cvchart.doc;

public final class GeometryMath {

    public static final double LN_10 = Math.log(10.0);

    /**
     * Angles are in degrees. For example, r = 2 and a = 60 gives about 1.0.
     */
    public static double projectX(double r, double a) {
        return r * Math.cos(Math.toRadians(a));
    }

    public static double projectY(double r, double a) {
        return r * Math.sin(Math.toRadians(a));
    }

    /**
     * Equals 90 - (a + rotation) plus a full turn, so inputs from 0 to 360 stay non-negative
     * before normalizing. For example, a = 30 and rotation 0 gives 420, which normalizes to 60.
     */
    public static double mathAngle(double a, double rotation) {
        return normalizeAngle((90 * 5) - (a + rotation));
    }

    /**
     * The int cast truncates toward zero and only whole turns are removed, so 370.5 gives 10.5 and
     * -30 gives 330. At or below -360 the result stays negative: -400 gives -40.
     */
    public static double normalizeAngle(double angle) {
        final int circumFactor = (int) angle / 360;
        if (circumFactor == 0) {
            angle = (angle < 0) ? (angle += 360) : angle;
        } else {
            angle = (angle - (circumFactor * 360));
        }
        return angle;
    }

    /**
     * Returns an ascending bubble-sorted copy and leaves the input unchanged. It makes n full
     * passes, so the cost is quadratic.
     */
    public static final double[] sortedCopy(double[] arr) {
        final double[] arrCopy = new double[arr.length];

        for (int i = 0; i < arr.length; ++i) {
            arrCopy[i] = arr[i];
        }

        for (int i = 0; i < arrCopy.length; ++i) {
            for (int j = 0; j < arrCopy.length; ++j) {
                // Stops the comparison at the last element so j + 1 never goes out of range.
                if (j + 1 <= arrCopy.length - 1) {
                    double lower = 0.0;
                    double higher = 0.0;
                    if (arrCopy[j] > arrCopy[j + 1]) {
                        lower = arrCopy[j];
                        higher = arrCopy[j + 1];
                        arrCopy[j] = higher;
                        arrCopy[j + 1] = lower;

                    }
                }
            }
        }
        return arrCopy;
    }

    /**
     * A null array gives null, and null elements become 0.
     */
    public static double[] unboxDoubles(Double[] vals) {
        double[] data;
        if (vals == null) {
            data = null;
        } else {
            data = new double[vals.length];

            for (int i = 0; i < data.length; ++i) {
                data[i] = (vals[i] != null) ? vals[i].doubleValue() : 0;
            }
        }
        return data;
    }

    /**
     * Sets or clears the bits of flag. For example, flags 0101 with flag 0010 set on gives 0111,
     * and flags 0101 with flag 0100 cleared gives 0001.
     */
    public static short combineFlags(short flags, short flag, boolean on) {
        return on ? (short)(flags | flag) : (short)(~flag & flags);
    }
    
    /**
     * The masked value must shift down to exactly 1, so status must be the position of a
     * single-bit mask. For example, flags 0100, mask 0100 and status 2 gives true.
     */
    public static boolean isBitSet(short flags, short bitLocation, int status) {
        return ((flags & bitLocation) >> status) == 1;
    }
    
    public static double log10(double d) {
        return Math.log(d) / LN_10;
    }
    
    /**
     * Returns 0 for zero or negative input instead of the -Infinity or NaN from log10. NaN still
     * passes the test and reaches Math.log.
     */
    public static double safeLog10(double d) {
        return !(d <= 0) ? (Math.log(d) / LN_10) : 0;
    }

    /**
     * Types 2, 3 and 4 each get their own value, and every other type, including 1, gets the
     * default.
     */
    public static final int getFillFlag(byte arType) {
        switch (arType) {
        case 2:
            return 16777216;
        case 3:
            return 33554432;
        case 4:
            return 134217728;
        default:
            return 8388608;
        }
    }

    /**
     * Type 1 maps to 0, so no bit is set for it.
     */
    public static final int getBorderFlag(byte arType) {
        switch (arType) {
        case 1:
            return 0;
        case 3:
            return 1048576;
        case 4:
            return 2097152;
        default:
            return 524288;
        }
    }
    
    /**
     * The tests are inclusive, so 0 degrees counts as first quadrant.
     */
    public static boolean isInFirstQuadrant(double angle) {
        double radians = Math.toRadians(angle);
        return Math.sin(radians) >= 0 && Math.cos(radians) >= 0 && Math.tan(radians) >= 0;
    }

    /**
     * A positive sin with a negative tan implies a negative cos.
     */
    public static boolean isInSecondQuadrant(double angle) {
        double radians = Math.toRadians(angle);
        return Math.sin(radians) > 0 && Math.tan(radians) < 0;
    }

    /**
     * A positive tan with a negative sin implies a negative cos.
     */
    public static boolean isInThirdQuadrant(double angle) {
        double radians = Math.toRadians(angle);
        return Math.tan(radians) > 0 && Math.sin(radians) < 0;
    }

    public static boolean isInFourthQuadrant(double angle) {
        double radians = Math.toRadians(angle);
        double sin = Math.sin(radians);
        double cos = Math.cos(radians);
        double tan = Math.tan(radians);

        // The sin test reduces to sin != 0. A positive cos together with a negative tan already
        // forces sin to be negative.
        return (sin != 0 || sin < 0) && (cos > 0) && (tan < 0);
    }
}
