/*
 * Holds static helpers that turn array rows into numbers.
 */
package com.tf.spreadsheet.doc.func;

/**
 * Conversions of array rows that the array functions share.
 */
public final class ArrayValues {

    private ArrayValues() {
    }

    /**
     * The numbers of a row up to its first element that is no number, so a row that is all
     * numbers gives an array of its own length.
     */
    public static double[] toDoubleArray(Object[] row) {
        // A null row gives null, not an empty array.
        if (row == null) {
            return null;
        }
        int count = 0;
        // Counting stops at the first non-Number, so a row 1, "a", 3 gives just 1.0, and a row
        // starting with text gives a zero-length array.
        while (count < row.length && row[count] instanceof Number) {
            count++;
        }
        double[] values = new double[count];
        for (int i = 0; i < count; i++) {
            values[i] = ((Number) row[i]).doubleValue();
        }
        return values;
    }
}
