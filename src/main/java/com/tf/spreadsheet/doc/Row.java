package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.format.FormatList;

/**
 * One row of a sheet: its format (height, outline level, hidden and collapsed flags, from
 * RowFormat), an optional row format index, and its cells by column.
 */
public class Row extends RowFormat {

    /** The cell a missing row or column reads as. */
    public static final CellAttributeAccessor emptyCell = new NullValue((short) 0);

    private CellAttributeAccessor[] cells;

    private short formatIndex;

    private boolean formatted;

    public Row(short height, short outlineLevel, boolean hasFormat) {
        super(height, outlineLevel);
        this.formatted = hasFormat;
    }

    /** The cell in column col, or null where the row holds none. */
    public CellAttributeAccessor getCell(int col) {
        return (cells == null || col < 0 || col >= cells.length) ? null : cells[col];
    }

    /** The cell in column col, or emptyCell where the row holds none. */
    public final CellAttributeAccessor getAccessor(int col) {
        CellAttributeAccessor cell = getCell(col);
        return cell == null ? emptyCell : cell;
    }

    /** The characters of the cell in column col, as the cell shows them. */
    public final char[] getCellChars(WorkbookDocument book, int col) {
        return getAccessor(col).getChars(book);
    }

    public final void setCell(int col, CellAttributeAccessor cell) {
        if (cells == null || col >= cells.length) {
            if (cell == null) {
                return;
            }
            CellAttributeAccessor[] grown = new CellAttributeAccessor[Math.max(col + 1, cells == null ? 8 : cells.length * 2)];
            if (cells != null) {
                System.arraycopy(cells, 0, grown, 0, cells.length);
            }
            cells = grown;
        }
        cells[col] = cell;
    }

    /** The first column that holds a cell, or -1. */
    public final int firstIndex() {
        if (cells != null) {
            for (int i = 0; i < cells.length; i++) {
                if (cells[i] != null) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** The last column that holds a cell, or -1. */
    public final int lastIndex() {
        if (cells != null) {
            for (int i = cells.length - 1; i >= 0; i--) {
                if (cells[i] != null) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * The last column whose cell prints: it holds a value, or a format of the list other than
     * the default 0; -1 when none does.
     */
    public final int findFormat(FormatList list) {
        for (int col = lastIndex(); col >= 0; col--) {
            CellAttributeAccessor cell = getCell(col);
            if (cell != null && !cell.isEmpty()
                    && (cell.getShortValue() != 0 || (cell.typeCode() > 0 && cell.typeCode() < list.size()))) {
                return col;
            }
        }
        return -1;
    }

    public final int getLastColumn() {
        return lastIndex();
    }

    public final short getMaxXf() {
        return (short) lastIndex();
    }

    public final short getMinXf() {
        return (short) firstIndex();
    }

    /** True when the row holds a cell in a column from first to last. */
    public final boolean matches(int first, int last) {
        for (int col = Math.max(0, first); cells != null && col <= last && col < cells.length; col++) {
            if (cells[col] != null) {
                return true;
            }
        }
        return false;
    }

    public final boolean hasFormat() {
        return formatted;
    }

    public final short getFormatIndex() {
        return formatIndex;
    }

    public final void setFormatIndex(short xfIndex) {
        this.formatIndex = xfIndex;
        this.formatted = true;
    }

    /** The format index of the cell in column col, or the row's where it holds no cell. */
    public final short getXfIndexAt(int col) {
        CellAttributeAccessor cell = getCell(col);
        return cell == null ? formatIndex : cell.typeCode();
    }

    /** Gives the cell in column col the format xfIndex; an empty column gets a blank cell. */
    public final void setFormat(WorkbookDocument book, int col, short xfIndex) {
        CellAttributeAccessor cell = getCell(col);
        if (cell == null) {
            setCell(col, new BlankValue(book, xfIndex));
        } else {
            cell.setFlag(xfIndex);
        }
    }

    public final void setFormatRange(WorkbookDocument book, int firstCol, int lastCol, short xfIndex) {
        for (int col = firstCol; col <= lastCol; col++) {
            setFormat(book, col, xfIndex);
        }
    }

    public final void setBoolean(WorkbookDocument book, int col, boolean value, short xfIndex) {
        setCell(col, new BooleanCell(book, value, xfIndex));
    }

    /** An error value: value is the error's code. */
    public final void setByte(WorkbookDocument book, int col, byte value, short xfIndex) {
        setCell(col, new ErrorValue(book, value, xfIndex));
    }

    public final void setDouble(WorkbookDocument book, int col, double value, short xfIndex) {
        setCell(col, new NumberValue(book, value, xfIndex));
    }

    public final void setDoubleRaw(WorkbookDocument book, int col, double value, short xfIndex, boolean optimize) {
        setDouble(book, col, value, xfIndex);
    }

    /** A formula cell: expression holds its compiled tokens, text its source. */
    public final void setBytesValue(WorkbookDocument book, int sheetIndex, int row, int col, byte[] expression,
            String text, byte value, short xfIndex) {
        setCell(col, new ValueToken(book, expression, text, xfIndex));
    }
}
