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
 * Unlike the strict sizer, this one leaves missing rows and custom-height rows untouched.
 */
public final class LenientAutoRowHeight extends AbstractCellSizer {

    /**
     * Create auto row height algorithm for the given CalcBook.
     */
    public LenientAutoRowHeight(CalcBook book) {
        super(book);
    }

    @Override
    protected final void setColumnWidth(int c0, int c1) {
        int firstColumn = Math.max(c0, sheet.getFirstRow());

        int lastColumn = Math.min(c1, sheet.getLastRow());

        for (int j = firstColumn; j <= lastColumn; ++j) {

            Cell cell = sheet.getRowInfo(j);

            /*
             *  Rows that are missing or have a custom height are left alone.
             */
            if (null == cell) {
            	// Missing rows are not created, so they keep the sheet default height.
            	continue;
            }

            if (cell.isCustomHeight()) {
            	// A user-set height is kept as it is.
            	continue;
            }

           /*
            * Finally set the calculated height to the row.
            */
            short newWidth;

            if (cell.hasFormat()) {
                // A formatted row never drops below the height its row format asks for; zero falls
                // back to the default.
                newWidth = (short) Math.max(computeCellWidth(cell, j),
                        getRowWidth(cell.getFormatIndex()));

                if (newWidth == 0) {
                    newWidth = sheet.getRowHeight();
                }
            } else {
                // An unformatted row never falls below the sheet default height.
                newWidth = (short) Math.max(sheet.getRowHeight(),
                        Math.max(computeCellWidth(cell, j),
                                getRowMaxWidth(cell, j)));
            }

            short oldWidth = cell.getHeight();

            // measured is set only when the height actually changes.
            if (newWidth != oldWidth) {
                cell.setHeight(newWidth);
                measured = true;
            }
        }
    }

    @Override
    protected final void applyMergedWidth(CellRange cellRange) {
        int firstColumn = sheet.getFirstRow();
        int lastColumn = sheet.getLastRow();

        /*
         * If the whole sheet is selected or the default row height is not
         * customized, reset the default row height.
         */
        if (cellRange.isWholeSheet(book) || !sheet.customDefaultRowHeight) {
            // The default height is reset when the whole sheet is selected or when it was never
            // customized. The customized flag itself is left as it is.
            sheet.setDefaultHeight(initialRowHeight);
        }

        // getFirstRow returns -1 for a sheet with no rows.
        if (firstColumn == -1) {
            return;
        }

        for (int j = firstColumn; j <= lastColumn; ++j) {

            Cell cell = sheet.getRowInfo(j);

            if (cell == null) {
                continue;
            }

            // Custom heights survive a full re-measure here.
            if (cell.isCustomHeight()) {
                continue;
            }

            cell.setHeight(getRowWidth(j));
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

        /**
         * Row height.
         */
        int rowHeight;

        /**
         * Row height for the current row.
         */
        int rowHeight_0;

        int columnIndex = cell.firstIndex();
        short endColumn = (short) cell.getLastColumn();

        rowHeight_0 = 0;

        while (columnIndex <= endColumn) {

            textAtt = sheet.getCell(row, columnIndex);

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
                 * A merged range spanning a single row uses the style height,
                 * any other uses the default row height.
                 */
                if (cell == null) {
                    rowHeight = sheet.getRowHeight();
                } else {

                    // Any failure in the lookup is ignored; the cell is then treated as a
                    // multi-row merge and gets the default height.
                    try {
                        mergedCellRange = sheet.mergedRanges.findRange(row, columnIndex);
                    } catch (Exception e) {
                    }

                    // Only a merged region exactly one row tall takes the style height.
                    if ((mergedCellRange == null)
                            || (mergedCellRange.rowCount() != 1)) {
                        rowHeight = sheet.getRowHeight();
                    } else {
                        rowHeight = getStyleHeight(styleIndex);
                    }

                    // The scan skips to the end of the merged region when it is known, and
                    // otherwise moves to the next column.
                    columnIndex = (mergedCellRange != null)
                            ? (int) mergedCellRange.lastCol : columnIndex;
                }
            } else {

                int lastCol = columnIndex;

                // text of this kind spans up to the column given by the sheet
                if ((cellFormat.packedFlags & 0x3f800000) 
                        == 0x10000000) {

                    // The available width covers every column from this one up to the span end,
                    // and the scan then skips those columns.
                    lastCol = sheet.getLastContinuedColumn(row, columnIndex);

                    rowHeight = ((ColumnList) sheet.getColumnModel()).getWidthSum(columnIndex, lastCol);

                } else {

                    rowHeight = ((ColumnList) sheet.getColumnModel()).getColumnWidth(columnIndex);
                }

                // A zero-width column is measured as one unit wide so the wrap limit stays
                // positive.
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
                 	if (assignedRuns != null) {
                 		rowHeight = measureRichWrappedHeight(textAtt, cellFormat, textWidthLimit, assignedRuns);
                 	} else {
                         rowHeight = measureWrappedHeight(textAtt, cellFormat,
                                                             textWidthLimit);
                	}
                } else {
                 	if (assignedRuns != null) {
                 		rowHeight = measureRichHeight(cellFormat, assignedRuns);
                 	} else {
                        rowHeight = (int) getStyleHeight(styleIndex);
					}
                }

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

        return (short) rowHeight_0;
    }
}
