package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.Row;

/**
 * The viewer's row: the cells of one sheet row, as CVSheet.createRow makes it.
 */
public class Cell extends Row {

    public Cell(short row, short maxColumn, boolean append) {
        super(row, maxColumn, append);
    }
}
