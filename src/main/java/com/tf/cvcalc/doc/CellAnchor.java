/*
 * A plain holder of an anchor's eight public values; the constructor stores them exactly as given,
 * with no checks and no reordering.
 */
package com.tf.cvcalc.doc;

/**
 * Where a shape sits on a sheet: its first and last cell, each with an offset into that cell.
 * Row offsets are in 1/256 of the row height, column offsets in 1/1024 of the column width.
 */
public final class CellAnchor {
    public int firstRow;
    public int firstRowOffset;
    public int firstCol;
    public int firstColOffset;
    public int lastRow;
    public int lastRowOffset;
    public int lastCol;
    public int lastColOffset;

    public CellAnchor(int firstRow, int firstRowOffset, int firstCol, int firstColOffset,
                      int lastRow, int lastRowOffset, int lastCol, int lastColOffset) {
        this.firstRow = firstRow;
        this.firstRowOffset = firstRowOffset;
        this.firstCol = firstCol;
        this.firstColOffset = firstColOffset;
        this.lastRow = lastRow;
        this.lastRowOffset = lastRowOffset;
        this.lastCol = lastCol;
        this.lastColOffset = lastColOffset;
    }

    @Override
    public String toString() {
        // Prints row:offset and then column:offset for each corner: firstRow 2 at offset 128,
        // firstCol 1 at 0, lastRow 5 at 0 and lastCol 3 at 512 give CellAnchor[2:128, 1:0 - 5:0,
        // 3:512]. With the units above, 128 is half a row and 512 half a column.
        return "CellAnchor[" + firstRow + ":" + firstRowOffset + ", " + firstCol + ":" + firstColOffset
                + " - " + lastRow + ":" + lastRowOffset + ", " + lastCol + ":" + lastColOffset + "]";
    }
}
