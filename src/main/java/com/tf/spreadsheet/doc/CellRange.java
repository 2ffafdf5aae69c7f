/*
 * Holds a rectangle of rows and columns, four stored per-edge flags and a type byte used when the
 * range appears as a formula token. Setters that take both ends of an axis swap them when the
 * first exceeds the last, so those calls leave first <= last. The public flag getters return the
 * negation of the stored fields, and the copying paths (copy, copyFrom and the subclass
 * duplicates) negate them again to restore the stored values. The 0x60 bits of the type byte are
 * written by the evaluation-state methods and read by the three is* tests.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.formula.TokenTypes;
import com.tf.spreadsheet.doc.formula.TypedValue2;
import com.tf.spreadsheet.doc.util.CloneableObject;

public class CellRange extends CloneableObject implements RangeFlags, TypedValue2
{
    /**
     * Token type byte. Zero means no type has been chosen yet, which lets setValueClass pick one
     * only on its first call. Bits 0x60 hold the evaluation state.
     */
    protected byte typeFlags;

    public int firstRow;
    public short firstCol;
    public int lastRow;
    public short lastCol;

    /**
     * Stored edge flags. The public getters report their negations, so true here reads as false
     * from isStartFixed and the getters like it.
     */
    private boolean firstRowFixed = false;
    public boolean lastRowFixed = false;
    private boolean firstColFixed = false;
    public boolean lastColFixed = false;

    @Override
    public Object clone() 
    {
        return copy();
    }

    public CellRange() 
    {
    }

    public CellRange(int firstRow, int firstCol, int lastRow, int lastCol)
    {
        this.firstRow = firstRow;
        // The column is narrowed to short, keeping only the low 16 bits, so 40000 would be stored
        // as -25536.
        this.firstCol = (short) firstCol;
        this.lastRow = lastRow;
        this.lastCol = (short) lastCol;
    }

    public CellRange(boolean start_row_fixed, int first_row, boolean start_col_fixed, int first_col, boolean end_row_fixed, int last_row, boolean end_col_fixed, int last_col) 
    {
        this.firstRow = first_row;
        this.firstCol = (short) first_col;
        this.lastRow = last_row;
        this.lastCol = (short) last_col;
        this.firstRowFixed = start_row_fixed;
        this.lastRowFixed = end_row_fixed;
        this.firstColFixed = start_col_fixed;
        this.lastColFixed = end_col_fixed;
    }

    public CellRange(boolean row_fixed, int row, boolean col_fixed, int col) 
    {
        this(row_fixed, row, col_fixed, col, row_fixed, row, col_fixed, col);
    }

    @Override
    public final int getFirstRow() 
    {
        return this.firstRow;
    }

    /**
     * Changing one end re-runs normalizeRows, so moving the first row past the last swaps them:
     * rows 2..5 after setFirstRow(8) become 5..8.
     */
    public final void setFirstRow(int row) 
    {
        this.firstRow = row;
        normalizeRows();
    }

    @Override
    public final int getFirstColumn() 
    {
        return this.firstCol;
    }

    public final void setFirstCol(int col) 
    {
        this.firstCol = (short) col;
        normalizeCols();
    }

    @Override
    public final int getLastRow() 
    {
        return this.lastRow;
    }

    public final void setLastRow(int row) 
    {
        this.lastRow = row;
        normalizeRows();
    }

    @Override
    public final int getLastColumn() 
    {
        return this.lastCol;
    }

    public final void setLastCol(int col) 
    {
        this.lastCol = (short) col;
        normalizeCols();
    }

    /**
     * Collapses the range to one cell whose ends share the same flags. No swap is needed because
     * first equals last.
     */
    public final void setCellFlags(boolean row_fixed, int row, boolean col_fixed, int col)
    {
        this.firstRow = row;
        this.firstCol = (short) col;
        this.lastRow = this.firstRow;
        this.lastCol = this.firstCol;
        this.firstRowFixed = row_fixed;
        this.lastRowFixed = row_fixed;
        this.firstColFixed = col_fixed;
        this.lastColFixed = col_fixed;
    }

    public final void setBounds(int row1, int col1, int row2, int col2) 
    {
        this.setRangeWithFlags(false, row1, false, col1, false, row2, false, col2);
    }

    public final void setCell(int row, int col) 
    {
        this.setRangeWithFlags(false, row, false, col, false, row, false, col);
    }

    /**
     * Assigns all eight values, then normalizes each axis on its own, so (row 9, col 1) to (row 3,
     * col 4) becomes rows 3..9 and cols 1..4.
     */
    public final void setRangeWithFlags(boolean start_row_fixed, int first_row, boolean start_col_fixed, int first_col, boolean end_row_fixed, int last_row, boolean end_col_fixed, int last_col) 
    {
        this.firstRow = first_row;
        this.firstCol = (short) first_col;
        this.lastRow = last_row;
        this.lastCol = (short) last_col;
        this.firstRowFixed = start_row_fixed;
        this.lastRowFixed = end_row_fixed;
        this.firstColFixed = start_col_fixed;
        this.lastColFixed = end_col_fixed;
        normalizeRows();
        normalizeCols();
    }

    /**
     * Negating the other range's getters recovers its stored flags, so the copy matches it field
     * for field. isStartFixed maps to the first row, isEndFixed to the first column, isFullRow to
     * the last row and isFullColumn to the last column. No normalizing is done.
     */
    public final void copyFrom(RangeFlags other) 
    {
        this.firstRow = other.getFirstRow();
        this.firstCol = (short) other.getFirstColumn();
        this.lastRow = other.getLastRow();
        this.lastCol = (short) other.getLastColumn();
        this.firstRowFixed = !other.isStartFixed();
        this.lastRowFixed = !other.isFullRow();
        this.firstColFixed = !other.isEndFixed();
        this.lastColFixed = !other.isFullColumn();
    }

    public final void setRowsToIndex(int row1, int row2) 
    {
        // Always starts the rows at 0 and ends them at row2, with both row flags cleared.
        setRowsWithFlags(false, 0, false, row2);
    }

    public final void setRowsWithFlags(boolean firstFixed, int startRow, boolean secondFixed, int endRow) 
    {
        this.firstRow = startRow;
        this.lastRow = endRow;
        this.firstRowFixed = firstFixed;
        this.lastRowFixed = secondFixed;
        normalizeRows();
    }

    public final void setRow(int row) 
    {
        this.firstRow = row;
        this.lastRow = row;
        this.firstRowFixed = false;
        this.lastRowFixed = false;
    }

    public final void setColumn(int col) 
    {
        this.firstCol = (short) col;
        this.lastCol = (short) col;
        this.firstColFixed = false;
        this.lastColFixed = false;
    }

    public final void setColumns(int col1, int col2) 
    {
        setColumnsWithFlags(false, col1, false, col2);
    }

    public final void setColumnsWithFlags(boolean firstFixed, int startCol, boolean secondFixed, int endCol) 
    {
        this.firstCol = (short) startCol;
        this.lastCol = (short) endCol;
        this.firstColFixed = firstFixed;
        this.lastColFixed = secondFixed;
        normalizeCols();
    }

    /**
     * Returns the negation of firstRowFixed. The three getters below likewise negate
     * firstColFixed, lastRowFixed and lastColFixed.
     */
    @Override
    public final boolean isStartFixed() 
    {
        return !this.firstRowFixed;
    }

    @Override
    public final boolean isEndFixed() 
    {
        return !this.firstColFixed;
    }

    @Override
    public final boolean isFullRow() 
    {
        return !this.lastRowFixed;
    }

    @Override
    public final boolean isFullColumn() 
    {
        return !this.lastColFixed;
    }

    public final int rowCount()
    {
        // Inclusive count: rows 2..5 give 4. A reversed range written through the public fields
        // gives zero or less.
        return this.lastRow - this.firstRow + 1;
    }

    public final int colCount()
    {
        return this.lastCol - this.firstCol + 1;
    }

    public final boolean containsRow(int row) 
    {
        return this.firstRow <= row && this.lastRow >= row;
    }

    public final boolean containsCol(int col) 
    {
        return this.firstCol <= col && this.lastCol >= col;
    }

    public final boolean contains(int row, int col) 
    {
        return containsRow(row) && containsCol(col);
    }

    /**
     * Checking two opposite corners is enough, because a rectangle that holds both corners holds
     * everything between them.
     */
    public final boolean containsRange(CellRange range) 
    {
        int r1 = range.firstRow;
        short c1 = range.firstCol;
        int r2 = range.lastRow;
        short c2 = range.lastCol;
        return contains(r1, c1) && contains(r2, c2);
    }

    public final boolean intersects(CellRange range) 
    {
        // Builds a scratch intersection and tests that it is not empty. Rows 0..4 and 3..9 meet at
        // 3..4, while rows 0..2 and 5..9 give 5..2, which fails the first <= last test.
        CellRange intersection = new CellRange(0, 0, 0, 0);
        intersection.setIntersection(this, range);
        return intersection.firstRow <= intersection.lastRow && intersection.firstCol <= intersection.lastCol;
    }

    public final boolean spansAllRows(SheetLimits limits)
    {
        // True only when the rows run exactly from 0 to the limits' maximum row. The column check
        // below is built the same way.
        return this.firstRow == 0 && this.lastRow == limits.getMaxRow();
    }

    public final boolean spansAllCols(SheetLimits limits)
    {
        return this.firstCol == 0 && this.lastCol == limits.getMaxColumn();
    }

    public final boolean isWholeSheet(SheetLimits limits) 
    {
        return spansAllRows(limits) && spansAllCols(limits);
    }

    public final boolean isSingleRow() 
    {
        return this.firstRow == this.lastRow;
    }

    public final boolean isSingleCol() 
    {
        return this.firstCol == this.lastCol;
    }

    public boolean isSingleCell() 
    {
        return isSingleRow() && isSingleCol();
    }

    private void normalizeRows() 
    {
        if (this.firstRow > this.lastRow) 
        {
            int temp = this.firstRow;
            this.firstRow = this.lastRow;
            this.lastRow = temp;
        }
    }

    private void normalizeCols() 
    {
        if (this.firstCol > this.lastCol) 
        {
            short temp = this.firstCol;
            this.firstCol = this.lastCol;
            this.lastCol = temp;
        }
    }

    /**
     * Takes the larger start and the smaller end on each axis. The result can be empty (first >
     * last) and is deliberately not normalized, because intersects depends on that. Each stored
     * flag is set only when both inputs have it set.
     */
    public final void setIntersection(CellRange range1, CellRange range2) 
    {
        this.firstCol = (range1.firstCol <= range2.firstCol) ? range2.firstCol : range1.firstCol;
        this.firstColFixed = !range1.isEndFixed() && !range2.isEndFixed();

        this.lastCol = (range1.lastCol >= range2.lastCol) ? range2.lastCol : range1.lastCol;
        this.lastColFixed = !range1.isFullColumn() && !range2.isFullColumn();

        this.firstRow = (range1.firstRow <= range2.firstRow) ? range2.firstRow : range1.firstRow;
        this.firstRowFixed = !range1.isStartFixed() && !range2.isStartFixed();

        this.lastRow = (range1.lastRow >= range2.lastRow) ? range2.lastRow : range1.lastRow;
        this.lastRowFixed = !range1.isFullRow() && !range2.isFullRow();
    }

    public CellRange copy() 
    {
        // Returns a plain CellRange with the same bounds and stored flags but no type byte.
        // SheetRange and ArrayRange override this so their copies keep their own class.
        return new CellRange(!isStartFixed(), this.firstRow, !isEndFixed(), this.firstCol, !isFullRow(), this.lastRow, !isFullColumn(), this.lastCol);
    }

    @Override
    public boolean equals(Object obj) 
    {
        // Compares the four bounds only; flags and the type byte are ignored. Any object that is
        // not a CellRange gives false.
        boolean result = true;
        if (obj instanceof CellRange) 
        {
            CellRange other = (CellRange)obj;
            int r1 = other.firstRow;
            int r2 = other.lastRow;
            if ((this.firstRow == r1) && (this.lastRow == r2)) 
            {
                short c1 = other.firstCol;
                short c2 = other.lastCol;
                if ((this.firstCol == c1) && (this.lastCol == c2)) 
                {
                    return result;
                }
            }
            result = false;
        } else 
        {
            result = false;
        }
        return result;
    }

    /**
     * Grows this range to the bounding box of both. Each minimum is at most the old first and each
     * maximum at least the old last, so the setters never swap anything on an ordered range.
     */
    public final void expandToInclude(CellRange include)
    {
        setFirstRow(Math.min(firstRow, include.firstRow));
        setFirstCol(Math.min(firstCol, include.firstCol));
        setLastRow(Math.max(lastRow, include.lastRow));
        setLastCol(Math.max(lastCol, include.lastCol));
    }

    @Override
    public String toString() 
    {
        return "[Range]" + ReferenceFormatter.formatReference(SheetSettings.limits, this, false, 0, 0);
    }

    @Override
    public final void setValueClass(byte type) 
    {
        // The type is chosen only while typeFlags is zero. After that only the 0x60 bits change:
        // 0x60 to 0x7F calls beginEvaluation, 0x40 to 0x5F calls endEvaluation, and anything lower
        // calls clearResult. Because the byte is signed, 0x80 and above arrive negative and take
        // the clearResult branch. Example: 0x25 becomes (0x25 & ~0x60) | 0x20 = 0x25.
        if (typeFlags == 0) 
        {
            setTypeByte(type);
        }

        if (type - 0x60 >= 0) 
        {
            beginEvaluation();
        } 
        else if (type - 0x40 >= 0)
        {
            endEvaluation();
        } 
        else
        {
            clearResult();
        }
    }

    public void setTypeByte(byte type) 
    {
        // Keeps the given byte when it is one of the four area or ref token kinds. Otherwise it
        // uses 0x24 for one cell and 0x25 for more, and subclasses can override isSingleCell to
        // change that choice.
        if ((TokenTypes.isAreaToken(type)) || (TokenTypes.isRefToken(type)) || (TokenTypes.isAreaNToken(type)) || (TokenTypes.isRefNToken(type))) 
        {
            typeFlags = type;
        } else 
        {
            if (isSingleCell())
            {
                typeFlags = 0x24;
            }
            else
            {
                typeFlags = 0x25;
            }
        }
    }

    @Override
    public final void beginEvaluation() 
    {
        // Clears bits 0x60 and then sets both. endEvaluation and clearResult below put 0x40 and
        // 0x20 there instead; all other bits stay as they are.
        typeFlags = (byte) (typeFlags & ~0x60 | 0x60);
    }

    @Override
    public final void endEvaluation() 
    {
        typeFlags = (byte) (typeFlags & ~0x60 | 0x40);
    }

    @Override
    public final void clearResult() 
    {
        typeFlags = (byte) (typeFlags & ~0x60 | 0x20);
    }

    @Override
    public final boolean isAssignable() 
    {
        // Each of the three tests reads only the 0x60 bits: 0x20 after clearResult, 0x40 after
        // endEvaluation and 0x60 after beginEvaluation. A byte with neither bit set passes none of
        // them.
        return (typeFlags & 0x60) == 0x20;
    }

    @Override
    public final boolean isArray() 
    {
        return (typeFlags & 0x60) == 0x40;
    }

    @Override
    public final boolean isError() 
    {
        return (typeFlags & 0x60) == 0x60;
    }	

    @Override
    public final byte getValueClass() 
    {
        return typeFlags;
    }

    /**
     * Writes the stored fields directly, so setAllFlags(true) makes all four getters return false.
     */
    public final void setAllFlags(boolean flag) 
    {
        this.firstRowFixed = flag;
        this.lastRowFixed = flag;
        this.firstColFixed = flag;
        this.lastColFixed = flag;
    }
}
