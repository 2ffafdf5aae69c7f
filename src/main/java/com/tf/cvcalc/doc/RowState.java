package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CellRun;
import com.tf.spreadsheet.doc.Row;
import com.tf.spreadsheet.doc.format.FormatList;

public final class RowState extends CellRun {
    protected final Row createCell(short flags, boolean first) {
        return new Cell(flags, (short) 0, first);
    }

    protected final Row createCell(short style, boolean level, int startCol, int endCol) {
        return new Cell(style, (short) 0, level);
    }

    protected RowState() {
    }

    protected RowState(boolean flag) {
        super(true);
    }

    /**
     * Scans from the end and returns i + style for the last non-default row whose format
     * is found in list; -1 when the block holds no rows or nothing matches.
     */
    protected final int findLastCellIndex(FormatList list, int style) {
        for (int i = SIZE - 1; i >= 0; i--) {
            Row row = getCell(i);
            if (row != null && !row.isDefault() && row.findFormat(list) >= 0) {
                return i + style;
            }
        }
        return -1;
    }

    /**
     * Same backward scan, for the last row holding any cell; the caller's offset (the block's
     * first row) is added.
     */
    protected final int findLastVisibleIndex(int offset) {
        for (int i = SIZE - 1; i >= 0; i--) {
            Row row = getCell(i);
            if (row != null && row.lastIndex() >= 0) {
                return i + offset;
            }
        }
        return -1;
    }
}
