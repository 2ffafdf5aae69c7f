/*
 * Holds one digit table: replacement digits, separator characters and two zero-suppression flags.
 */
package com.tf.spreadsheet.doc.format;

final class DigitTable {
    public char[] digits;
    public char[] separators;
    public boolean suppressZero;
    public boolean suppressZeroGroup;

    private DigitTable() {
    }

    DigitTable(byte x0) {
        this();
    }
}
