/*
 * Holds one shared, stateless SheetLimits whose getters give the highest row and column index,
 * 65535 and 255; the class cannot be instantiated.
 */
package com.tf.spreadsheet.doc;

/**
 * Sheet settings shared by all books: the default sheet limits (65536 rows, 256 columns) that a
 * reference is printed against where no book is at hand.
 */
public final class SheetSettings {

    public static final SheetLimits limits = new SheetLimits() {
        public int getMaxRow() {
            return 65535;
        }

        public short getMaxColumn() {
            return 255;
        }
    };

    private SheetSettings() {
    }
}
