package com.tf.thinkdroid.calc.view;

import com.tf.cvcalc.doc.CalcBook;
import com.tf.cvcalc.doc.Cell;
import com.tf.cvcalc.doc.ColumnList;
import com.tf.spreadsheet.doc.CellAttributeAccessor;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.text.StyleRun;
import com.tf.thinkdroid.calc.util.CalcUtil;

/**
 * Auto row height algorithm.
 */
public final class StrictAutoRowHeight extends AbstractCellSizer {

    /**
     * Create auto row height algorithm for the given CalcBook.
     */
    public StrictAutoRowHeight(CalcBook book) {
        super(book);
    }

    @Override
    protected final void setColumnWidth(int c0, int c1) {
        // The parameters are row numbers despite the names; the range is clamped to the rows the
        // sheet holds, so an empty overlap runs no iterations.
        int firstColumn = Math.max(c0, sheet.getFirstRow());
        int lastColumn = Math.min(c1, sheet.getLastRow());

        for (int j = firstColumn; j <= lastColumn; ++j) {

            Cell cell = sheet.getRowInfo(j);

            /*
             *  Create a missing row with the initial height.
             */
            if (cell == null) {
                // A missing row is created so every row in the range ends up with a height; it is
                // not measured because it has no cells yet.
                cell = sheet.createRowInfo(j);

                // With a customized default height, the new row keeps whatever height createRow
                // gave it.
                if (! sheet.customDefaultRowHeight) {
                    cell.setHeight(initialRowHeight);
                }

                // Creating a row changes the layout, so it counts as a change even though nothing
                // was measured.
                measured = true;

                continue;
            }

            /*
             * Finally set the calculated height to the row.
             */
            short oldWidth = cell.getHeight();

            short newWidth;

            if (cell.hasFormat()) {
                // A formatted row never drops below the height its row format asks for.
                newWidth = (short) Math.max(computeCellWidth(cell, j),
                        getRowWidth(cell.getFormatIndex()));

                // Zero means neither the cells nor the format gave a height, so the default row
                // height is used.
                if (newWidth == 0) {
                    newWidth = sheet.getRowHeight();
                }
            } else {
                // An unformatted row never falls below the sheet default height.
                newWidth = (short) Math.max(sheet.getRowHeight(),
                    Math.max(computeCellWidth(cell, j),
                            getRowMaxWidth(cell, j)));
            }

            // measured is set only on a real change, so rows that come out the same do not trigger
            // a relayout.
            if (newWidth != oldWidth) {
                cell.setHeight(newWidth);
                measured = true;
            }

            // This sizer always clears the custom flag, so later passes treat the row as
            // auto-sized.
            if (cell.isCustomHeight()) {
                cell.setCustomHeight(false);
            }
        }
    }

    @Override
    protected final void applyMergedWidth(CellRange cellRange) {
        int firstColumn = sheet.getFirstRow();

        int lastColumn = sheet.getLastRow();

        /*
         * If the whole sheet is selected, reset the default row height.
         */
        if (cellRange.isWholeSheet(book)) {
            // The whole-sheet reset also drops the customized flag, so later row creation falls
            // back to initialRowHeight.
            sheet.customDefaultRowHeight = false;

            sheet.setDefaultHeight(initialRowHeight);
        }

        // getFirstRow returns -1 when the sheet has no rows; only the default height is reset in
        // that case.
        if (firstColumn == -1) {
            return;
        }

        for (int j = firstColumn; j <= lastColumn; ++j) {

            Cell cell = sheet.getRowInfo(j);

            if (cell == null) {
                continue;
            }

            // Every existing row is resized, including rows whose height was custom.
            cell.setHeight(getRowWidth(j));

            if (cell.isCustomHeight()) {
                cell.setCustomHeight(false);
            }
        }

        /**
         * No need to check whether the content have been modified.
         */
        measured = true;

    }
    /**
     * Computes the row height for the cell.
     *
     * @param cell the row whose cells are measured
     *
     * @param row the row number
     *
     * @return the row height
     */
    @Override
    protected final short computeCellWidth(Cell cell, int row) {
        /**
         * Cell format for this row and column.
         */
        CellFormat cellFormat;
        /**
         * Text attribute at this row and column.
         */
        CellAttributeAccessor textAtt;
        /*
         * Row height.
         */
        int rowHeight;
        /*
         * Row height for the current row.
         */
        int rowHeight_0;
        // Only the occupied columns of the row are scanned, from getFirstColumn to getLastColumn
        // inclusive.
        int columnIndex = cell.firstIndex();
        short endColumn = (short) cell.getLastColumn();
        rowHeight_0 = 0;

        while (columnIndex <= endColumn) {

            textAtt = sheet.getCell(row, columnIndex);

            // Empty or absent cells add no height and are skipped.
            if ((textAtt == null) || textAtt.isEmpty()) {
                ++columnIndex;
                continue;
            }

            short styleIndex = sheet.getCellFormatIndex(row, columnIndex);

            cellFormat = sheet.getXfByIndex(styleIndex);

            /*
             *  If cell is merged so set row height with respect to merged
             *  cell range.
             */
            boolean isMergedCell = cellFormat.isLockedBit();

            CellRange mergedCellRange = null;

            if (isMergedCell) {
                /*
                 * A merged range spanning a single row is measured,
                 * any other uses the default row height.
                 */
                if (cell == null) {
                    rowHeight = sheet.getRowHeight();
                } else {

                    // A merged cell is measured only when its region is exactly one row
                    // tall. A taller region spreads its text over several rows, so this row gets
                    // the default height.
                    mergedCellRange = sheet.mergedRanges.findRange(row, columnIndex);

                    if ((mergedCellRange == null)
                            || (mergedCellRange.rowCount() != 1)) {
                        rowHeight = sheet.getRowHeight();
                    } else {
                        rowHeight = -1;
                    }

                    if (mergedCellRange != null) {
                        // The scan resumes after the merged region, because the ++ at the end of
                        // the loop moves past lastCol.
                        columnIndex = mergedCellRange.lastCol;
                    }

                }
            } else {
                // -1 marks a cell whose text has to be measured below.
                rowHeight = -1;
            }

            if (rowHeight == -1) {

                int lastCol;

                if (isMergedCell) {

                    row = mergedCellRange.firstRow;

                    columnIndex = mergedCellRange.firstCol;

                    cellFormat = sheet.getCellFormat(row, columnIndex);

                    // The text is laid out over the width of all the merged columns.
                    rowHeight = ((ColumnList) sheet.getColumnModel()).getWidthSum(columnIndex, mergedCellRange.lastCol);

                    lastCol = mergedCellRange.lastCol;

                } else {

                    // The text is normally limited to its own column width.
                    lastCol = columnIndex;

                    // text of this kind spans up to the column given by the sheet
                    if ((cellFormat.packedFlags & 0x3f800000) 
                            == 0x10000000) {

                        // The available width covers every column from this one up to the span
                        // end, and the scan then skips those columns.
                        lastCol = sheet.getLastContinuedColumn(row, columnIndex);

                        rowHeight = ((ColumnList) sheet.getColumnModel()).getWidthSum(columnIndex, lastCol);

                    } else {

                        rowHeight = ((ColumnList) sheet.getColumnModel()).getColumnWidth(columnIndex);
                    }
                }

                // A zero-width (hidden) column is measured as one unit wide so the wrap limit
                // stays positive.
                if (rowHeight == 0) {

                    rowHeight = ((ColumnList) sheet.getColumnModel()).scaleDefault(1.0F);

                }

                int textWidthLimit = getTextWidthLimit(cellFormat, rowHeight);

                textAtt = sheet.getCell(row, columnIndex);

                final boolean hasEffect =
                        CalcUtil.hasEffectFlags(textAtt, cellFormat);

                final StyleRun[] assignedRuns = sheet.getTextsAt(row, columnIndex);

                // Wrapping or other effects measure against the width limit; rich runs are
                // measured per run.
                if (hasEffect) {
                 	if(assignedRuns != null) {
                 		rowHeight = measureRichWrappedHeight(textAtt, cellFormat, textWidthLimit, assignedRuns);
                 	} else {
                         rowHeight = measureWrappedHeight(textAtt, cellFormat,
                                                             textWidthLimit);
                 	}
                } else {
                 	if(assignedRuns != null) {
                 		rowHeight = measureRichHeight(cellFormat, assignedRuns);
                 	} else {
                        rowHeight = (int) getStyleHeight(styleIndex);
					}
                }
                // The same padding is added to every measured cell height.
                rowHeight += padding;

                columnIndex = lastCol;
            }

             /*
              * Keep the largest height found in the row.
              */
             if (rowHeight_0 < rowHeight) {
                // The row height is the tallest cell in the row; a row with no content returns 0.
                rowHeight_0 = rowHeight;
            }

            ++columnIndex;
        }

        // The int result is narrowed to short, so heights beyond the short range wrap.
        return (short) rowHeight_0;
    }
}
