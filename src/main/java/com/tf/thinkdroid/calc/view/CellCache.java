package com.tf.thinkdroid.calc.view;

import com.tf.cvcalc.doc.TypeUtils;
import com.tf.spreadsheet.doc.format.CellFormat;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Cache for a range of cells' format info. This stores info about a rectangular range of cells'
 * format info into compact byte arrays. The {@link #mergeCell(int, int, CellFormat, boolean)}
 * method is used to add a new cell.
 */
public final class CellCache {

    // The range
    /** The starting row of the range. */
    int startRow;
    /** The start column of the range. */
    int startCol;
    /** The ending row of the range. */
    private int endRow;
    /** The ending column of the range. */
    private int endCol;

    // Info
    /** The main info of each entry. @see {@link CellFormat#horizontalAlign} */
    byte[][] mainTypes;
    /** The main info of each entry. @see {@link CellFormat#verticalAlign} */
    byte[][] mainValues;
    /** Overrides of the main info of each entry; -2 where no override is set. */
    private byte[][] mainOverrides;
    /** Override values of the main info of each entry. */
    private byte[][] mainOverrideValues;
    /** The secondary info of each entry. @see {@link CellFormat#borderLeft} */
    byte[][] altTypes;
    /** The secondary info of each entry. @see {@link CellFormat#borderRight} */
    byte[][] altValues;
    /** Overrides of the secondary info of each entry; -2 where no override is set. */
    private byte[][] altOverrides;
    /** Override values of the secondary info of each entry. */
    private byte[][] altOverrideValues;
    /** An extra main info of each entry. @see {@link CellFormat#borderDiagonal} */
    byte[][] mainExtra;
    /** An extra main info of each entry. @see {@link CellFormat#fillPattern} */
    byte[][] mainExtraValues;
    /** A flag for each entry. @see {@link CellFormat#shrink} */
    boolean[][] mainFlagsA;
    /** A flag for each entry. @see {@link CellFormat#shrink} */
    boolean[][] mainFlagsB;
    /** List of floating cell info */
    List entries;

    /**
     * Sets range for this cache. The existing arrays are reused if the new range fits into them.
     */
    public final void setRange(int row1, int row2, int col1, int col2) {
        // Stores the inclusive bounds; every accessor maps a sheet cell to array index (row -
        // startRow, col - startCol).
        this.startRow = row1;
        this.endRow = row2;
        this.startCol = col1;
        this.endCol = col2;
        // Inclusive bounds, so rows 3..5 give numRows = 3; row2 below row1 gives zero or a
        // negative size.
        int numRows = row2 - row1 + 1;
        int numCols = col2 - col1 + 1;

        // The type/value arrays get one spare row and column so writes at row + 1 and col + 1 from
        // the last cell in range stay in bounds. Only the first row's length is checked, since
        // every row is allocated with the same length.
        if (this.mainTypes == null || numRows + 1 > this.mainTypes.length
                || numCols + 1 > this.mainTypes[0].length) {
            // Create new arrays
            this.mainTypes = (byte[][]) Array.newInstance(byte.class, new int [] {numRows + 1, numCols + 1});
            this.mainValues = (byte[][]) Array.newInstance(byte.class, new int [] {numRows + 1, numCols + 1});
            this.altTypes = (byte[][]) Array.newInstance(byte.class, new int [] {numRows + 1, numCols + 1});
            this.altValues = (byte[][]) Array.newInstance(byte.class, new int [] {numRows + 1, numCols + 1});
            // The extra and flag arrays are written only at [row][col], but that cell may itself be
            // in the spare row or column accepted by contains(), so they get the spare too.
            this.mainExtra = (byte[][]) Array.newInstance(byte.class, new int [] {numRows + 1, numCols + 1});
            this.mainExtraValues = (byte[][]) Array.newInstance(byte.class, new int [] {numRows + 1, numCols + 1});
            this.mainFlagsA = (boolean[][]) Array.newInstance(boolean.class, new int [] {numRows + 1, numCols + 1});
            this.mainFlagsB = (boolean[][]) Array.newInstance(boolean.class, new int [] {numRows + 1, numCols + 1});
        } else {
            // Reused arrays may be larger than the new range; all of each array is cleared, not
            // only the part in use.
            clearBytes(this.mainTypes);
            clearBytes(this.mainValues);
            clearBytes(this.altTypes);
            clearBytes(this.altValues);
            clearBytes(this.mainExtra);
            clearBytes(this.mainExtraValues);
            clearFlags(this.mainFlagsA);
            clearFlags(this.mainFlagsB);
        }
        // Remove all existing entries
        if (this.entries == null) {
            this.entries = new ArrayList();
        } else {
            // Entries are handed back to the CellInfo2 pool before the list is cleared, so those
            // instances must not be kept elsewhere after this call.
            for (Iterator iter = entries.iterator(); iter.hasNext();) {
                CellInfo2.recycle((CellInfo2) iter.next());
            }
            this.entries.clear();
        }

        // Reset overrides
        this.mainOverrides = null;
        // Overrides are sized from the old range, so they are dropped here and rebuilt lazily at
        // the new size.
        this.mainOverrideValues = null;
        this.altOverrides = null;
        this.altOverrideValues = null;
    }

    /**
     * Clear a 2D byte array with 0's.
     */
    private static void clearBytes(byte[][] a) {
        for (int i = 0; i < a.length; i++) {
            for (int j = 0; j < a[i].length; j++) {
                a[i][j] = 0;
            }
        }
    }

    /**
     * Clear a 2D boolean array with false's.
     */
    private static void clearFlags(boolean[][] a) {
        for (int i = 0; i < a.length; i++) {
            for (int j = 0; j < a[i].length; j++) {
                a[i][j] = false;
            }
        }
    }

    /**
     * Returns whether the given cell is in this range. One row past <code>endRow</code> and one
     * column past <code>endCol</code> are included as well.
     */
    public final boolean contains(int row, int col) {
        // The extra row and column match the spare slot in the arrays, so mergeCell may write row
        // + 1 and col + 1 from any accepted cell without going out of bounds.
        return (row >= this.startRow && row <= this.endRow + 1
                && col >= this.startCol && col <= this.endCol + 1);
    }

    /**
     * Adds a cell to this range.
     *
     * @param row Row of the cell.
     * @param col Column of the cell.
     * @param cf The format of the cell.
     * @param mergeMode If true, entries without a type are marked as cleared and the flags are
     *            not set.
     */
    public final void mergeCell(int row, int col, CellFormat cf, boolean mergeMode) {
        // Cells outside the range are ignored without error.
        if (contains(row, col)) {
            row -= this.startRow;
            col -= this.startCol;

            // Horizontal alignment and vertical alignment
            if (cf.horizontalAlign == 0) {
                // In merge mode an absent type marks an untouched slot as -1, so later merges can
                // tell "seen but empty" from "never set" (0).
                if (mergeMode && this.mainTypes[row][col] == 0) {
                    this.mainTypes[row][col] = -1;
                }
            } else if (TypeUtils.areCompatible(cf.horizontalAlign, this.mainTypes[row][col])) {
                this.mainTypes[row][col] = cf.horizontalAlign;
                this.mainValues[row][col] = cf.verticalAlign;
            }

            // Borders
            if (cf.borderLeft == 0) {
                if (mergeMode && this.altTypes[row][col] == 0) {
                    this.altTypes[row][col] = -1;
                }
            } else if (TypeUtils.areCompatible(cf.borderLeft, this.altTypes[row][col])) {
                this.altTypes[row][col] = cf.borderLeft;
                this.altValues[row][col] = cf.borderRight;
            }

            // Indent and rotation
            if (cf.indent != 0) {
                // Stored in the slot one row below the cell; contains() allows the last row + 1,
                // and the arrays have a spare row for it.
                this.mainTypes[row + 1][col] = cf.indent;
                this.mainValues[row + 1][col] = cf.rotation;
            }

            // Borders
            if (cf.borderTop != 0) {
                // Stored in the slot one column to the right; this relies on the spare column in
                // the alt arrays.
                this.altTypes[row][col + 1] = cf.borderTop;
                this.altValues[row][col + 1] = cf.borderBottom;
            }

            // Shrink flags
            if (cf.shrink != 0 && !mergeMode) {
                // Bit 2 sets flag A and bit 1 sets flag B; for example, shrink 3 sets both and
                // shrink 2 sets only A.
                this.mainFlagsA[row][col] = (cf.shrink & 2) == 2;
                this.mainFlagsB[row][col] = (cf.shrink & 1) == 1;

                // Diagonal border and fill pattern
                this.mainExtra[row][col] = cf.borderDiagonal;
                this.mainExtraValues[row][col] = cf.fillPattern;
            }
        }
    }

    /**
     * Sets the main value of the specified cell.
     */
    public final void setMainValue(int row, int col, byte type, byte val) {
        // Same compatibility rule as mergeCell: an incompatible type leaves both type and value
        // unchanged.
        if (contains(row, col) && TypeUtils.areCompatible(type, this.mainTypes[row - this.startRow][col - this.startCol])) {
            this.mainTypes[row - this.startRow][col - this.startCol] = type;
            this.mainValues[row - this.startRow][col - this.startCol] = val;
        }
    }

    /**
     * Sets the secondary value of the specified cell.
     */
    public final void setAltValue(int row, int col, byte type, byte val) {
        if (contains(row, col) && TypeUtils.areCompatible(type, this.altTypes[row - this.startRow][col - this.startCol])) {
            this.altTypes[row - this.startRow][col - this.startCol] = type;
            this.altValues[row - this.startRow][col - this.startCol] = val;
        }
    }

    /**
     * Clears the main channel for the cell.
     */
    public final void clearMain(int row, int col) {
        if (contains(row, col)) {
            // -1 marks the slot as cleared. Any override is also cleared to -1 rather than -2, so
            // reads still report it as cleared.
            this.mainTypes[row - this.startRow][col - this.startCol] = -1;
            if (this.mainOverrides != null) {
                this.mainOverrides[row - this.startRow][col - this.startCol] = -1;
            }
        }
    }

    /**
     * Clears the secondary channel for the cell.
     */
    public final void clearAlt(int row, int col) {
        if (contains(row, col)) {
            this.altTypes[row - this.startRow][col - this.startCol] = -1;
            if (this.altOverrides != null) {
                this.altOverrides[row - this.startRow][col - this.startCol] = -1;
            }
        }
    }

    /**
     * Clears the secondary channel for the cell and next cell.
     */
    public final void clearAltPair(int row, int col, boolean first1, boolean first2) {
        if (first1) {
            clearAlt(row, col);
        }
        // The second clear targets the next column, which may be the spare column past endCol.
        if (first2) {
            clearAlt(row, col + 1);
        }
    }

    /**
     * Get the main value at the given location. Overrides are checked first.
     *
     * @param row Row of the cell
     * @param col Column of the cell
     * @param x Array that receives the type and the value
     * @return <code>x</code>
     */
    public final byte[] readMain(int row, int col, byte[] x) {
        // No contains() check is made here. Callers must pass a cell within the range or its spare
        // row or column, or the array access throws.
        row -= this.startRow;
        col -= this.startCol;

        // Main channel
        if (this.mainOverrides == null || this.mainOverrides[row][col] == -2) {
            x[0] = this.mainTypes[row][col];
            x[1] = this.mainValues[row][col];
        } else {
            x[0] = this.mainOverrides[row][col];
            x[1] = this.mainOverrideValues[row][col];
        }

        return x;
    }

    /**
     * Get the secondary value at the given location. Overrides are checked first.
     *
     * @param row Row of the cell
     * @param col Column of the cell
     * @param x Array that receives the type and the value
     * @return <code>x</code>
     */
    public final byte[] readAlt(int row, int col, byte[] x) {
        row -= this.startRow;
        col -= this.startCol;

        // Alt channel
        if (this.altOverrides == null || this.altOverrides[row][col] == -2) {
            x[0] = this.altTypes[row][col];
            x[1] = this.altValues[row][col];
        } else {
            x[0] = this.altOverrides[row][col];
            x[1] = this.altOverrideValues[row][col];
        }

        return x;
    }

    /**
     * Sets a known main property of a cell, overriding the existing value for that cell.
     *
     * @param row The row of the cell within the range.
     * @param col The column of the cell within the range.
     * @param type The type of property, from {@link CellFormat#horizontalAlign}
     * @param val The value of the property, from {@link CellFormat#verticalAlign}
     */
    void setMainOverride(int row, int col, byte type, byte val) {
        // Ensure initialized
        if (this.mainOverrides == null) {
            // Sized like the base arrays, including the spare row and column, so the same indexes
            // are valid in both.
            int numRows = this.endRow - this.startRow + 1;
            int numCols = this.endCol - this.startCol + 1;
            this.mainOverrides = (byte[][]) Array.newInstance(byte.class, new int [] {numRows + 1, numCols + 1});
            this.mainOverrideValues = (byte[][]) Array.newInstance(byte.class, new int [] {numRows + 1, numCols + 1});
            // Every slot starts as -2, meaning no override; a zero-filled array would read as
            // override type 0.
            for (int i = 0; i < numRows + 1; ++i) {
                for (int j = 0; j < numCols + 1; ++j) {
                    this.mainOverrides[i][j] = -2;
                }
            }
        }

        // Set
        this.mainOverrides[row][col] = type;
        this.mainOverrideValues[row][col] = val;
    }

    /**
     * Sets a known alt property of a cell, overriding the existing value for that cell.
     *
     * @param row The row of the cell within the range.
     * @param col The column of the cell within the range.
     * @param type The type of property, from {@link CellFormat#borderLeft}
     * @param val The value of the property, from {@link CellFormat#borderRight}
     */
    void setAltOverride(int row, int col, byte type, byte val) {
        // Ensure initialized
        if (this.altOverrides == null) {
            // Same sizing and -2 fill as the main overrides.
            int numRows = this.endRow - this.startRow + 1;
            int numCols = this.endCol - this.startCol + 1;
            this.altOverrides = (byte[][]) Array.newInstance(byte.class, new int [] {numRows + 1, numCols + 1});
            this.altOverrideValues = (byte[][]) Array.newInstance(byte.class, new int [] {numRows + 1, numCols + 1});
            for (int i = 0; i < numRows + 1; ++i) {
                for (int j = 0; j < numCols + 1; ++j) {
                    this.altOverrides[i][j] = -2;
                }
            }
        }

        // Set
        this.altOverrides[row][col] = type;
        this.altOverrideValues[row][col] = val;
    }

    /**
     * Gets the current type of a main that is highest priority.
     *
     * @param row The row of the cell.
     * @param col The column of the cell.
     * @return The type from {@link CellFormat#horizontalAlign}
     */
    byte getMainEffective(int row, int col) {
        // Takes range-relative indexes. Returns the override unless it is absent (-2).
        if (this.mainOverrides == null || this.mainOverrides[row][col] == -2) {
            return this.mainTypes[row][col];
        }
        return this.mainOverrides[row][col];
    }

    /**
     * Gets the current secondary type of a main that is highest priority.
     *
     * @param row The row of the cell.
     * @param col The column of the cell.
     * @return The type from {@link CellFormat#borderLeft}
     */
    byte getAltEffective(int row, int col) {
        if (this.altOverrides == null || this.altOverrides[row][col] == -2) {
            return this.altTypes[row][col];
        }
        return this.altOverrides[row][col];
    }

    byte getMainOverrideAt(int row, int col) {
        // Reports -2 (no override) for every cell until an override array exists.
        if (this.mainOverrides == null) {
            return (byte) -2;
        }
        return this.mainOverrides[row][col];
    }

    byte getAltOverrideAt(int row, int col) {
        // Reports -2 (no override) for every cell until an override array exists.
        if (this.altOverrides == null) {
            return (byte) -2;
        }
        return this.altOverrides[row][col];
    }
}
