/*
 * Builds the numeral greedily: the largest allowed value is subtracted from the rest and its
 * symbol appended. VALUES, SYMBOLS and FORMS are parallel tables ordered from large to small. A
 * symbol is skipped when its FORMS entry exceeds the requested form, so form 0 uses only the
 * thirteen classic symbols and each higher form adds wider subtractive pairs. Zero gives the empty
 * string.
 */
package com.tf.common.util;

/**
 * Writes numbers from 0 to 3999 as Roman numerals, in the classic form (0) or in the ever more
 * concise forms 1 to 4 that allow wider subtractive pairs (499 is CDXCIX, LDVLIV, XDIX, VDIV, ID).
 */
public final class RomanNumeral {

    private static final int[] VALUES = { 1000, 999, 995, 990, 950, 900, 500, 499, 495, 490, 450, 400,
            100, 99, 95, 90, 50, 49, 45, 40, 10, 9, 5, 4, 1 };
    private static final String[] SYMBOLS = { "M", "IM", "VM", "XM", "LM", "CM", "D", "ID", "VD", "XD",
            "LD", "CD", "C", "IC", "VC", "XC", "L", "IL", "VL", "XL", "X", "IX", "V", "IV", "I" };
    /** the first form that allows each symbol */
    private static final int[] FORMS = { 0, 4, 3, 2, 1, 0, 0, 4, 3, 2, 1, 0, 0, 2, 1, 0, 0, 2, 1, 0, 0,
            0, 0, 0, 0 };

    private RomanNumeral() {
    }

    /**
     * @param form 0 (classic) to 4 (most concise); -1 is taken as 0
     * @throws IllegalArgumentException for a number outside 0 to 3999
     */
    public static String toRoman(int number, int form) {
        // The range check is the only validation. Any negative form acts as 0, and a form above 4
        // acts as 4, since no symbol needs more.
        if (number < 0 || number > 3999) {
            throw new IllegalArgumentException("out of range: " + number);
        }
        StringBuilder roman = new StringBuilder();
        int rest = number;
        for (int i = 0; i < VALUES.length; i++) {
            // Example, 499 in form 2: ID (499) and VD (495) need forms 4 and 3 and are skipped. XD
            // (490) is taken, leaving 9, which is written IX, so the result is XDIX.
            if (FORMS[i] > Math.max(form, 0)) {
                continue;
            }
            while (rest >= VALUES[i]) {
                roman.append(SYMBOLS[i]);
                rest -= VALUES[i];
            }
        }
        return roman.toString();
    }
}
