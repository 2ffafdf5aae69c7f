/*
 * Computes the pixel rectangle of a shape anchored to cells. getBounds finds the offsets of the
 * anchor's top-left and bottom-right cells from the sheet origin with columnOffset and rowOffset,
 * then adds a fraction of each cell's width or height taken from the anchor offsets. Column widths
 * come from ColumnList spans, with totalSize for columns outside any span. Row heights come from
 * RowFormat, converted from twips to pixels, with hidden rows counted as zero.
 */
package com.tf.cvcalc.doc.util;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.ColumnList;
import com.tf.spreadsheet.doc.RowFormat;
import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.spreadsheet.doc.OutlineRange;
import com.tf.spreadsheet.doc.ReverseCellRangeCursor;
import com.tf.spreadsheet.doc.util.Units;

import java.awt.Rectangle;

public final class ShapeBoundsCalculator {

    public static Rectangle getBounds(CVSheet sheet, ShapeBounds bounds) {
        CellAnchor anchor = bounds.anchor;
        int topRow = anchor.firstRow;
        int leftCol = anchor.firstCol;
        int bottomRow = anchor.lastRow;
        int rightCol = anchor.lastCol;
        int left = columnOffset(sheet, leftCol);
        int top = rowOffset(sheet, topRow);
        // Hidden columns keep their raw width here because lineSizeOf is called with manual true,
        // while hidden rows resolve to zero height.
        int dcell1 = lineSizeOf(sheet, leftCol, true);
        int drow1 = lineWidthAt(sheet, topRow);
        // Column offsets are in 1/1024 of the cell width and row offsets in 1/256 of the row
        // height, hence the shifts: a 64-pixel column with offset 512 adds 64*512>>10 = 32 pixels.
        int x1 = left + ((dcell1 * anchor.firstColOffset) >> 10);
        int y1 = top + ((drow1 * anchor.firstRowOffset) >> 8);
        left = columnOffset(sheet, rightCol);
        top = rowOffset(sheet, bottomRow);
        int dcell2 = lineSizeOf(sheet, rightCol, true);
        int drow2 = lineWidthAt(sheet, bottomRow);
        int x2 = left + ((dcell2 * anchor.lastColOffset) >> 10);
        int y2 = top + ((drow2 * anchor.lastRowOffset) >> 8);
        
        return new Rectangle(x1, y1, x2 - x1, y2 - y1);
    }

    private static int columnOffset(CVSheet sheet, int col) {
        int x = 0;
        // Column 0 maps to 0, and negative columns map to negative multiples of the default width.
        if (col <= 0) {
            x = ((ColumnList) sheet.getColumnModel()).totalSize * col;
        } else {
            // The offset of column col is the summed width of columns 0 to col-1, so remain is the
            // last column counted.
            int remain = col - 1;
            if (remain < 0) {
                x = 0;
            } else if (remain == 0) {
                x = lineSizeOf(sheet, 0, true);
            } else {
                ColumnList columnList = ((ColumnList) sheet.getColumnModel());
                int totalWidth = 0;
                int depth = 0;
                int defaultWidth = ((ColumnList) sheet.getColumnModel()).totalSize;
                int pos = 0;
                int length = columnList.spanCount();

                if (length != 0 && remain > 0) {

                    int i = 0;
                    // Spans that end before column 0 are skipped.
                    while (i < length) {
                        OutlineRange group = columnList.getRange(i);
                        if (group.getEndIndex() < 0)
                            i++;
                        else
                            break;
                    }

                    // depth is the next uncounted column. Example: remain 4, default 64, one span
                    // over columns 1-2 of width 100 gives 64 for column 0, then 200 for the span,
                    // and depth becomes 3. The tail adds 2*64, for 392 in all.
                    for (; i < length && depth <= remain; depth++, i++) {
                        OutlineRange group = columnList.getRange(i);
                        int gs = group.getStartIndex();

                        if (gs > remain)
                            break;

                        // A span starting after depth leaves default-width columns before it; one
                        // starting at or before depth is clipped so no column is counted twice.
                        if (gs > depth) {
                            totalWidth += (gs - depth) * defaultWidth;
                        } else {
                            gs = depth;
                        }

                        depth = group.getEndIndex();
                        if (depth > remain)
                            depth = remain;

                        totalWidth += (depth - gs + 1)
                                * lineSize(sheet, group, true);
                    }

                    // Columns after the last span, up to remain, take the default width.
                    if (depth <= remain) {
                        totalWidth += (remain - depth + 1) * defaultWidth;
                    }
                    x = totalWidth;
                } else {
                    // With no spans every column has the default width, giving col times the
                    // default.
                    x = (remain + pos + 1) * defaultWidth;
                }
            }
        }
        return x;
    }

    private static int rowOffset(CVSheet sheet, int row) {
        int y = 0;
        if (row <= 0) {
            // Row 0 maps to 0, and negative rows map to negative multiples of the default row
            // height in pixels.
            y = Units.twipsToPixels(sheet.getRowHeight()) * row;
        } else {
            int drow = row - 1;
            if (drow < 0) {
                y = 0;
            } else if (drow == 0) {
                y = lineWidthAt(sheet, 0);
            } else {
                int dfy = Units.twipsToPixels(sheet.getRowHeight());

                int pos = 0;
                if (drow > 0) {
                    int relativePosition = 0;
                    int lastVisibleRow = -1;
                    // Above 1000 rows only the rows the cursor reports are read individually;
                    // otherwise getRowInfo is called for every row from 0 to drow.
                    if (drow > 1000) {
                        // Walk the rows reported by the cursor and fill the gaps with the default height.
                        ReverseCellRangeCursor rowRangeCursor = sheet.createRowSpan(
                                0, drow);
                        while (rowRangeCursor.next()) {
                            relativePosition = rowRangeCursor.position();
                            if (relativePosition > drow)
                                break;
                            // Rows skipped between reported positions take the default height;
                            // reported rows 10 and then 20 add 10 and then 9 default rows before
                            // their own heights.
                            int gap = relativePosition - lastVisibleRow - 1;
                            if (gap > 0) {
                                pos += gap * dfy;
                            }

                            pos += lineWidthAt(sheet, relativePosition);
                            if (relativePosition > lastVisibleRow) {
                                lastVisibleRow = relativePosition;
                            }
                        }
                        if (lastVisibleRow < drow) {
                            // Rows after the last reported one, up to drow, take the default
                            // height, and drow - lastVisibleRow counts them.
                            pos += (drow - lastVisibleRow) * dfy;
                        }
                    } else {
                        for (int i = 0; i <= drow; i++) {
                            RowFormat rf = sheet.getRowInfo(i);
                            pos += resolveSize(rf, dfy);
                        }

                    }

                    y = pos;
                } else {
                    y = dfy * (drow + pos + 1);
                }
            }
        }
        return y;
    }

    private static int lineSizeOf(CVSheet sheet, int column,
            boolean manual) {
        return lineSize(sheet, ((ColumnList) sheet.getColumnModel()).findSpan(column), manual);
    }
    
    private static int lineSize(CVSheet sheet, OutlineRange group,
            boolean manual) {
        
        int lineSize = 0;

        // A column in no span takes the default width; a hidden span counts as zero only when
        // manual is false.
        if (group == null) {
            lineSize = ((ColumnList) sheet.getColumnModel()).totalSize;
        } else if (!group.isHidden() || manual) {
            lineSize = group.getRawHeight();
        } else {
            lineSize = 0;
        }

        // A locked sheet doubles the result, including the default width returned for a column in
        // no span.
        if (sheet.isLocked()) {
            lineSize <<= 1;
        }

        return lineSize;
    }

    private static int lineWidthAt(CVSheet sheet, int row) {
        return resolveSize(sheet.getRowInfo(row), Units
                .twipsToPixels(sheet.getRowHeight()));
    }

    private static int resolveSize(RowFormat rf, int dfy) {
        int lineWidth = dfy;
        // A row with no RowFormat takes the default height, a hidden row takes zero, and any other
        // row takes its own height converted from twips to pixels.
        if (rf != null) {
            if (rf.isHidden()) {
                lineWidth = 0;
            } else {
                lineWidth = Units.twipsToPixels(rf
                        .getHeight());
            }
        }
        return lineWidth;
    }
}
