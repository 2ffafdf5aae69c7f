/*
 * Ranks pairs of type codes by a fixed precedence to decide compatibility, and cuts the extension
 * off names.
 */
package com.tf.cvcalc.doc;

/**
 * performs compatibility checks between type codes.
 */
public final class TypeUtils {
    /**
     * The first test that hits decides. After the zero check on t1, a t2 of 0 or a t1 of 10 gives
     * true, and a t2 of 10 gives false. Then, for 3, 2, 42, 50, 66, 58, 1, 33, 25, 49, 57 and 17
     * in that order, t1 holding the code gives true and t2 holding it gives false. Example: (2,
     * 42) is true, (42, 2) is false and (3, 3) is true.
     */
    public static boolean areCompatible(final byte t1, final byte t2) {
        boolean result = true;
        /* Type 0 is never compatible. */
        if (t1 == 0) {
            result = false;
        } else if ((t2 == 0)
                || (t1 == 10)) {
            result = true;
        } else if (t2 == 10) {
            result = false;
        } else if (t1 == 3) {
            result = true;
        } else if (t2 == 3) {
            result = false;
        } else if (t1 == 2) {
            result = true;
        } else if (t2 == 2) {
            result = false;
        } else if (t1 == 42) {
            result = true;
        } else if (t2 == 42) {
            result = false;
        } else if (t1 == 50) {
            result = true;
        } else if (t2 == 50) {
            result = false;
        } else if (t1 == 66) {
            result = true;
        } else if (t2 == 66) {
            result = false;
        } else if (t1 == 58) {
            result = true;
        } else if (t2 == 58) {
            result = false;
        } else if (t1 == 1) {
            result = true;
        } else if (t2 == 1) {
            result = false;
        } else if (t1 == 33) {
            result = true;
        } else if (t2 == 33) {
            result = false;
        } else if (t1 == 25) {
            result = true;
        } else if (t2 == 25) {
            result = false;
        } else if (t1 == 49) {
            result = true;
        } else if (t2 == 49) {
            result = false;
        } else if (t1 == 57) {
            result = true;
        } else if (t2 == 57) {
            result = false;
        } else if (t1 == 17) {
            result = true;
        } else if (t2 == 17) {
            result = false;
        }
        // Codes that appear in the list on neither side keep the starting true, so (7, 8) is
        // compatible.
        return result;
    }

    /**
     * strip the extension from a string, if it contains one.
     * 
     * @param s the string.
     * @return the string, without any extension.
     */
    public static String stripExtension(final String s) {
        String result;
        /*
         * strip extension.
         */
        if (s == null) {
            // Null comes back unchanged.
            result = s;
        } else if (s.lastIndexOf('.') == -1) {
            result = s;
        } else {
            // Cuts at the last dot, so "report.v2.txt" gives "report.v2".
            result = s.substring(0, s.lastIndexOf('.'));
        }
        return result;
    }
}
