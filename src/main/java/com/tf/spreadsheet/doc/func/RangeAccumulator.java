/*
 * Walks the cells of one range on one sheet and passes each to an accumulator; the accumulator's
 * kind is handed to the sheet's cursor, which decides which cells come back.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRangeCursor;
import com.tf.spreadsheet.doc.SheetRange;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.Worksheet;

/**
 * Hands the cells of a range that an accumulator's kind selects to the accumulator.
 */
public final class RangeAccumulator
{
    /**
     * A range with its own sheet is read there, any other range on the sheet at sheetIndex.
     */
    public static void accumulate(WorkbookDocument book, int sheetIndex, CellRange range, Accumulator accumulator)
        throws FunctionException
    {
        int index = range instanceof SheetRange ? ((SheetRange) range).index : sheetIndex;
        Worksheet sheet = book.getSheet(index);
        // A sheet index with no sheet behind it gives no cells: the accumulator is left untouched
        // and no exception is thrown.
        if (sheet == null) {
            return;
        }
        CellRangeCursor cursor = sheet.createRange(accumulator.getKind(), range.firstRow, range.firstCol, range.lastRow, range.lastCol);
        // The cursor is advanced before each read, so a range with no matching cells makes no
        // accumulate calls at all.
        while (cursor.next()) {
            // Each cell is passed with the flag true, taken from the cursor's reader at its
            // current position.
            accumulator.accumulate(true, cursor.reader.currentCell());
        }
    }
}
