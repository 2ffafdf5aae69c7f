/*
 * Holds rows in a fixed array indexed by offset, allocated up front by the no-argument constructor
 * or on the first setCell. Lookups scan that array from the low or high end for the first present
 * row; startRow, endRow, isEmpty and the find methods build on those scans, adding the caller's
 * base to get sheet rows.
 */
package com.tf.spreadsheet.doc;

/**
 * A block of 128 consecutive rows of a sheet (SparseBlockArray keeps the blocks). Offsets are
 * row numbers within the block; absent rows are null.
 */
public class CellRun {

    public static final int SIZE = 128;

    private Row[] rows;

    public CellRun() {
        rows = new Row[SIZE];
    }

    /** An empty block, whose rows are allocated when the first one is set. */
    public CellRun(boolean empty) {
        // With empty true the array stays null until setCell; every read below checks for null
        // first.
        if (!empty) {
            rows = new Row[SIZE];
        }
    }

    public final Row getCell(int offset) {
        // A null array gives null for any offset; once allocated, an offset outside 0..127 throws
        // ArrayIndexOutOfBoundsException.
        return rows == null ? null : rows[offset];
    }

    public final Row getRow(int offset) {
        return getCell(offset);
    }

    public final void setCell(int offset, Row row) {
        if (rows == null) {
            rows = new Row[SIZE];
        }
        rows[offset] = row;
    }

    /** The row at offset, created with the given height and format flag when absent. */
    public final Row getRow(int offset, short height, boolean hasFormat) {
        Row row = getCell(offset);
        if (row == null) {
            // Only an absent row is created, with 0 as its second argument; an existing row comes
            // back unchanged and the height is ignored.
            row = new Row(height, (short) 0, hasFormat);
            setCell(offset, row);
        }
        return row;
    }

    /** As getRow, for a row inside firstRow..lastRow of a range being filled. */
    public final Row getRowInRange(int offset, short height, boolean hasFormat, int firstRow, int lastRow) {
        return getRow(offset, height, hasFormat);
    }

    /** The lowest offset that holds a row, or -1. */
    public final int getMinIndex() {
        for (int i = 0; rows != null && i < SIZE; i++) {
            if (rows[i] != null) {
                return i;
            }
        }
        return -1;
    }

    /** The highest offset that holds a row, or -1. */
    public final int getMaxIndex() {
        for (int i = SIZE - 1; rows != null && i >= 0; i--) {
            if (rows[i] != null) {
                return i;
            }
        }
        return -1;
    }

    /** The sheet row number of the first row, for a block starting at base. */
    public final int startRow(int base) {
        int min = getMinIndex();
        // Example: base 256 with rows at offsets 3 and 10 gives 259, and endRow gives 266; an
        // empty block gives base.
        return min < 0 ? base : base + min;
    }

    /** The sheet row number of the last row, for a block starting at base, or base - 1. */
    public final int endRow(int base) {
        // For an empty block startRow(256) is 256 and this is 255, so start greater than end marks
        // emptiness.
        return base + getMaxIndex();
    }

    /** The offset of the last row, or -1; Worksheet adds the block's base. */
    public final int getLastRowIndex() {
        return getMaxIndex();
    }

    public final boolean isEmpty() {
        return getMinIndex() < 0;
    }

    /** Drops rows that hold no cell and no format of their own. */
    public final void compact() {
        for (int i = 0; rows != null && i < SIZE; i++) {
            Row row = rows[i];
            // A row is kept if it has a cell (firstIndex not negative), has a format or is hidden;
            // the array itself is never released.
            if (row != null && row.firstIndex() < 0 && !row.hasFormat() && !row.isHidden()) {
                rows[i] = null;
            }
        }
    }

    /** The first sheet row (from base) holding a cell in columns first..last, or -1. */
    public final int findCellIndex(int base, int first, int last, boolean any) {
        for (int i = 0; rows != null && i < SIZE; i++) {
            // The upward scan returns the lowest matching sheet row; Row.matches decides which
            // rows count.
            if (rows[i] != null && rows[i].matches(first, last)) {
                return base + i;
            }
        }
        return -1;
    }

    /** The last sheet row (from base) holding a cell in columns first..last, or -1. */
    public final int findCellIndexReverse(int base, int first, int last, boolean any) {
        for (int i = SIZE - 1; rows != null && i >= 0; i--) {
            if (rows[i] != null && rows[i].matches(first, last)) {
                return base + i;
            }
        }
        return -1;
    }
}
