package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.RowFormat;
import com.tf.spreadsheet.doc.CellRun;
import com.tf.spreadsheet.doc.Row;
import com.tf.spreadsheet.doc.format.FormatList;

public final class RowState extends CellRun {
    @Override // com.tf.spreadsheet.doc.CellRun
    protected final Row createCell(short flags, boolean first) {
        return new RowFormat(flags, (short) 0, first);
    }

    @Override // com.tf.spreadsheet.doc.CellRun
    protected final Row createCell(short style, boolean level, int startCol, int endCol) {
        return new RowFormat(style, (short) 0, level, startCol, endCol);
    }

    protected RowState() {
    }

    protected RowState(boolean flag) {
        super(true);
    }

    /**
     * Scans from the end and returns offset + i + style for the last non-default row whose format
     * is found in list; -1 when rows is null or nothing matches.
     */
    protected final int findLastCellIndex(FormatList list, int style) {
        if (this.rows != null) {
            for (int i = this.rows.length - 1; i >= 0; i--) {
                if (this.rows[i] != null && !((RowFormat) this.rows[i]).isDefault() && this.rows[i].findFormat(list) >= 0) {
                    return this.offset + i + style;
                }
            }
        }
        return -1;
    }

    /**
     * Same backward scan, for the last row holding any cell; the caller's offset is added to
     * this.offset.
     */
    protected final int findLastVisibleIndex(int offset) {
        if (this.rows != null) {
            for (int i = this.rows.length - 1; i >= 0; i--) {
                if (this.rows[i] != null && this.rows[i].getLastCellIndex() >= 0) {
                    return i + offset + this.offset;
                }
            }
        }
        return -1;
    }
}
