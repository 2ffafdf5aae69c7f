/*
 * An immutable paper entry; the code is stored as a byte, which holds the table's codes 0 to 13
 * unchanged.
 */
package com.tf.cvcalc.doc;

/**
 * A paper size of the page setup: its BIFF/SpreadsheetML code and its size in points.
 */
public final class PaperSize {
    public final byte code;
    public final int width;
    public final int height;

    public PaperSize(int code, int width, int height) {
        this.code = (byte) code;
        this.width = width;
        this.height = height;
    }
}
