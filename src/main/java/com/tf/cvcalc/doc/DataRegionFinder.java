/*
 * Finds a rectangular block of cells around the first cell of a selection and returns it with the
 * selection's first row and columns put back. findDataRegion seeds the block from the active cell
 * and its right, lower and lower-right neighbours. When those give nothing, it probes right, down,
 * left and up in that order, then grows the block side by side until a whole pass changes nothing.
 * A cell joins the block when isCellAvailable is false for it, and toMergedRange widens each block
 * over overlapping merged ranges. isFormatChanged compares a cell with the sheet's format at index
 * 0 to decide whether a one-cell gap in a probe is stepped over.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.Row;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.MergedCells;
import com.tf.spreadsheet.doc.format.CellFormat;

/**
 * this class is to find the cell range that is surrounded by cells containing data.
 */
public final class DataRegionFinder {

    /**
     * the reference of sheet.
     */
    protected CVSheet sheet;

    /**
     * Format at index 0 of the sheet, fetched by isFormatChanged on first use and then kept for
     * all later calls of this finder.
     */
    private CellFormat defaultFormat;

    /**
     * Must be called before findDataRegion, which returns null while no sheet is set.
     */
    public final void setSheet(CVSheet sheet) {
        this.sheet = sheet;
    }

    /**
     * checks a cell; for a cell inside a merged range the first cell of that
     * range is checked.
     * 
     * @param row the row of the cell
     * @param col the column of the cell
     * @return true if the cell lies outside the sheet or is visible
     */
    private boolean isCellAvailable(int row, int col) {
        // Starts true, so any position outside 0..maxRow or 0..maxColumn counts as available; a
        // probe one step past an edge, such as row -1, never makes the block grow.
        boolean isCellAvailable = true;
        // if row and col is in range of sheet's row and column
        if (row <= sheet.getWorkbook().getMaxRow() && row >= 0 && col <= sheet
                .getWorkbook().getMaxColumn() && col >= 0) {
            MergedCells mCells = sheet.mergedRanges;

            // The code treats a negative index as the cell lying in no merged range.
            int mIndex = mCells.findIndex(row, col);
            // if row and col is in a merged cell

            if (mIndex >= 0) {

                // For a merged cell only the visibility of the range's first cell decides, so
                // every cell of that range gives the same answer.
                CellRange range = mCells.ranges[mIndex];
                // if range is visible

                if (!sheet.isCellVisible(range.firstRow, range.firstCol, true)) {
                    isCellAvailable = false;
                }
            } else {
                // An unmerged cell is tested on its own position.
                if (!sheet.isCellVisible(row, col, true)) {
                    isCellAvailable = false;
                }
            }
        }
        return isCellAvailable;
    }

    /**
     * extends the range by the merged cells that overlap it.
     * 
     * @param selRange the range to extend
     * @return the extended range, or the given range if nothing overlaps
     */
    private CellRange toMergedRange(final CellRange selRange) {
        // When no merged range overlaps, the argument itself is returned, so a caller that later
        // changes the result also changes the range it passed in.
        CellRange newRange = selRange;
        MergedCells mCells = sheet.mergedRanges;
        // findOverlap only decides whether widening is needed; the widened range itself comes from
        // mergeOverlap.
        CellRange mRange = mCells.findOverlap(selRange);

        if (mRange != null) {
            newRange = mCells.mergeOverlap(selRange);
        }
        return newRange;
    }

    /**
     * member function to check if cell format is changed
     * 
     * @param row the row of the cell
     * @param col the column of the cell
     * @return false only if the cell is visible and its format equals the
     *         default format
     */
    private boolean isFormatChanged(int row, int col) {
        // Starts true, so a cell for which isCellVisible(row, col, true) is false is reported as
        // changed without its format being read.
        boolean isChanged = true;

        // only a visible cell is compared with the default format
        if (sheet.isCellVisible(row, col, true)) {
            CellFormat cellFormat = sheet.getCellFormat(row, col);

            if (defaultFormat == null) {
                // Loaded once; every later call reuses this format even if the sheet's own format
                // at index 0 changes.
                defaultFormat = sheet.getXfByIndex(0);
            }
            // Number format, font, alignment and protection flags, borders and fill are compared; any difference counts as a change.
            if (cellFormat.numFormatIndex == defaultFormat.numFormatIndex
                    && cellFormat.fontIndex == defaultFormat.fontIndex
                    && cellFormat.packedFlags == defaultFormat.packedFlags
                    && cellFormat.borderLeft == defaultFormat.borderLeft && cellFormat.borderRight == defaultFormat.borderRight
                    && cellFormat.borderTop == defaultFormat.borderTop && cellFormat.borderBottom == defaultFormat.borderBottom
                    && cellFormat.fillPattern == defaultFormat.fillPattern && cellFormat.kind == defaultFormat.kind
                    && cellFormat.locked == defaultFormat.locked) {
                // Reached only when every compared field matches; fields not named in the test
                // play no part.
                isChanged = false;
            }
        }
        return isChanged;
    }

    /**
     * find the original data cell range.
     * 
     * @param selectedRange the current selection
     * @return resulting cell range
     */
    public final CellRange findDataRegion(final CellRange selectedRange) {

        // Stays null when no sheet is set.
        CellRange newSelectedRange = null;
        if (this.sheet == null) {
            newSelectedRange = null; // error-handling

        } else {
            // Only the first cell of the selection seeds the search; the rest of the selection
            // matters again only at the end.
            int activeCellRow = selectedRange.firstRow;
            int activeCellCol = selectedRange.firstCol;
            CVSheet sheet = this.sheet;
            if (sheet == null) {
                newSelectedRange = null; // error-handling
            } else {
                // The search starts from a one-cell range, so the single-cell test below holds.
                newSelectedRange = new CellRange(activeCellRow,
                        activeCellCol, activeCellRow, activeCellCol);

                if (newSelectedRange.isSingleCell()) { // single cell

                    // check if it's visible

                    if (sheet.isCellVisible(newSelectedRange.firstRow,
                            newSelectedRange.firstCol, true)) {
                        int mRow = newSelectedRange.firstRow;
                        int mCol = newSelectedRange.firstCol;

                        // Each flag is true when that neighbour is outside the sheet or does not
                        // join a block ("free" below). Example: an active cell at row 5, column 3
                        // probes (5,4), (6,3) and (6,4).
                        boolean isTopRightBroken = isCellAvailable(mRow,
                                mCol + 1);
                        boolean isBottomLeftBroken = isCellAvailable(mRow + 1,
                                mCol);
                        boolean isBottomRightBroken = isCellAvailable(mRow + 1,
                                mCol + 1);

                        // Probing is needed when no direct neighbour can join the block. That
                        // holds when the active cell is the sheet's last cell, sits on the last
                        // row with its right neighbour free, sits on the last column with the cell
                        // below free, or has all three neighbours free.
                        if ((mRow == sheet.getWorkbook().getMaxRow() && mCol == sheet.getWorkbook()
                                .getMaxColumn())

                                || (mRow == sheet.getWorkbook().getMaxRow() && isTopRightBroken)

                                || (mCol == sheet.getWorkbook().getMaxColumn() && isBottomLeftBroken)

                                || (isTopRightBroken && isBottomLeftBroken && isBottomRightBroken)) {
                            // search to the right
                            // searchState: 0 = nothing found, 1 = region found,
                            // 2 = hole skipped in the current line

                            int topRow = mRow - 1;
                            // The right probe scans columns of three rows, from the row above the
                            // active cell to the row below it.
                            int bottomRow = mRow + 1;
                            int rightCol = mCol + 1;

                            // Null tells each later probe that the earlier ones found nothing.
                            newSelectedRange = null; // initial-values
                            int searchState = 0;

                            // The right probe runs only when the cell above-right, (mRow-1,
                            // mCol+1), is not free, and its scan then starts one column further,
                            // at mCol+2. When mRow is 0 that cell is at row -1, which counts as
                            // free, so the probe is skipped.
                            if (!isCellAvailable(topRow, rightCol)) {
                                rightCol++;
                                searchRight: while (true) {
                                    int row = topRow;
                                    // Rows topRow..bottomRow are walked past free cells; the first
                                    // cell that is not free ends the walk.
                                    while (true) {
                                        if (row <= bottomRow) {
                                            if (isCellAvailable(row, rightCol)) {
                                                row++;
                                                continue;
                                            }
                                            // A stop below the top row gives rows topRow..row and
                                            // columns mCol..rightCol. Example: mRow 5, mCol 3, and
                                            // a stop at row 6 in column 5 give rows 4..6 and
                                            // columns 3..5.
                                            if (row != topRow) { // success!
                                                searchState = 1;
                                                newSelectedRange = new CellRange(
                                                        topRow, mCol,
                                                        row, rightCol);
                                                newSelectedRange = toMergedRange(newSelectedRange);
                                            } else {
                                                // When the top cell is the stop, the cell under it
                                                // is compared with the default format. If it
                                                // matches, that row is a hole and the walk jumps two
                                                // rows to bottomRow; otherwise the block ends one
                                                // row down, at mRow.
                                                if (!isFormatChanged(row + 1,
                                                        rightCol)) { // hole
                                                    searchState = 2;
                                                    row += 2;
                                                    continue;
                                                }
                                                searchState = 1;
                                                newSelectedRange = new CellRange(
                                                        topRow, mCol,
                                                        ++row, rightCol);
                                                newSelectedRange = toMergedRange(newSelectedRange);
                                            }
                                        }
                                        // Reached after a stop or after the walk ran past
                                        // bottomRow. After a hole (state 2) the next column is
                                        // scanned from topRow again; otherwise the probe ends,
                                        // with a range on success or null when the whole column
                                        // was free.
                                        if (searchState != 1 && searchState != 0) {
                                            searchState = 0;
                                            rightCol++;
                                            break;
                                        }
                                        break searchRight;
                                    }
                                }
                            }

                            // search downwards
                            if (newSelectedRange == null) {
                                // The downward probe walks rows of three columns, mCol-1..mCol+1.
                                // It runs only when the cell below-left, (mRow+1, mCol-1), is not
                                // free, and then starts scanning at row mRow+2.
                                int bottomLine = mRow + 1;
                                int leftCol = mCol - 1;
                                int rightLine = mCol + 1;
                                newSelectedRange = null;
                                searchState = 0;

                                if (!isCellAvailable(bottomLine, leftCol)) {
                                    bottomLine++;
                                    searchDown: while (true) {
                                        int col = leftCol;
                                        while (true) {
                                            if (col <= rightLine) {
                                                if (isCellAvailable(bottomLine, col)) {
                                                    col++;
                                                    continue;
                                                }
                                                // Success gives rows mRow..bottomLine and columns
                                                // leftCol..col, where col is the column where the
                                                // walk stopped.
                                                if (col != leftCol) { // success!
                                                    searchState = 1;
                                                    newSelectedRange = new CellRange(
                                                            mRow, leftCol,
                                                            bottomLine, col);
                                                    newSelectedRange = toMergedRange(newSelectedRange);
                                                } else {
                                                    // This is the hole rule turned sideways. A
                                                    // default-format cell right of a stopped left cell
                                                    // lets the walk jump two columns to rightLine;
                                                    // otherwise the block ends at column mCol.
                                                    if (!isFormatChanged(
                                                            bottomLine, col + 1)) { // hole
                                                        searchState = 2;
                                                        col += 2;
                                                        continue;
                                                    }
                                                    searchState = 1;
                                                    newSelectedRange = new CellRange(
                                                            mRow, leftCol,
                                                            bottomLine, ++col);
                                                    newSelectedRange = toMergedRange(newSelectedRange);
                                                }
                                            }
                                            // After a hole the walk moves one row further down;
                                            // any other outcome ends the probe.
                                            if (searchState != 1 && searchState != 0) {
                                                searchState = 0;
                                                bottomLine++;
                                                break;
                                            }
                                            break searchDown;
                                        }
                                    }
                                }
                            }

                            // search to the left
                            if (newSelectedRange == null) {
                                // The left search starts at the active cell and moves left, so
                                // the first column tried is mCol - 1.
                                int topLine = mRow - 1;
                                int bottomLine = mRow + 1;
                                int leftCol = mCol;
                                newSelectedRange = null;
                                searchState = 0;

                                // The left probe is gated by the cell directly above the active
                                // cell, (mRow-1, mCol), and walks rows mRow-1..mRow+1 in columns
                                // moving left.
                                if (!isCellAvailable(topLine, mCol)) {
                                    leftCol--;
                                    searchLeft: while (true) {
                                        int row = topLine;
                                        while (true) {
                                            if (row <= bottomLine) {
                                                if (isCellAvailable(row, leftCol)) {
                                                    row++;
                                                    continue;
                                                }
                                                // Success gives rows topLine..row and columns
                                                // leftCol..mCol.
                                                if (row != topLine) { // success!
                                                    searchState = 1;
                                                    newSelectedRange = new CellRange(
                                                            topLine, leftCol,
                                                            row, mCol);
                                                    newSelectedRange = toMergedRange(newSelectedRange);
                                                } else {
                                                    if (!isFormatChanged(
                                                            row + 1, leftCol)) { // hole
                                                        searchState = 2;
                                                        row += 2;
                                                        continue;
                                                    }
                                                    searchState = 1;
                                                    newSelectedRange = new CellRange(
                                                            topLine, leftCol,
                                                            ++row, mCol);
                                                    newSelectedRange = toMergedRange(newSelectedRange);
                                                }
                                            }
                                            // After a hole the walk moves one column further left.
                                            if (searchState != 1 && searchState != 0) {
                                                searchState = 0;
                                                leftCol--;
                                                break;
                                            }
                                            break searchLeft;
                                        }
                                    }
                                }
                            }

                            // search upwards
                            if (newSelectedRange == null) {
                                int topLine = mRow - 1;
                                int leftCol = mCol - 1;
                                int rightLine = mCol + 1;
                                newSelectedRange = null;
                                searchState = 0;

                                // The upward probe is gated by the cell left of the active cell,
                                // (mRow, mCol-1). Unlike the other three probes, it does not step
                                // past its gate but scans row mRow-1 at once, across columns
                                // mCol-1..mCol+1.
                                if (!isCellAvailable(mRow, leftCol)) {
                                    searchUp: while (true) {
                                        int col = leftCol;
                                        while (true) {
                                            if (col <= rightLine) {
                                                if (isCellAvailable(topLine, col)) {
                                                    col++;
                                                    continue;
                                                }
                                                // Success gives rows topLine..mRow and columns
                                                // leftCol..col.
                                                if (col != leftCol) { // success!
                                                    searchState = 1;
                                                    newSelectedRange = new CellRange(
                                                            topLine, leftCol,
                                                            mRow, col);
                                                    newSelectedRange = toMergedRange(newSelectedRange);
                                                } else {
                                                    if (!isFormatChanged(
                                                            topLine, col + 1)) { // hole
                                                        searchState = 2;
                                                        col += 2;
                                                        continue;
                                                    }
                                                    searchState = 1;
                                                    newSelectedRange = new CellRange(
                                                            topLine, leftCol,
                                                            mRow, ++col);
                                                    newSelectedRange = toMergedRange(newSelectedRange);
                                                }
                                            }
                                            // After a hole the walk moves one row further up.
                                            if (searchState != 1 && searchState != 0) {
                                                searchState = 0;
                                                topLine--;
                                                break;
                                            }
                                            break searchUp;
                                        }
                                    }
                                }
                            }

                        } else if (isBottomRightBroken
                                && (isTopRightBroken || isBottomLeftBroken)) {

                            // Here the diagonal cell and exactly one of the right and lower
                            // neighbours are free, so the block takes the other neighbour. If the
                            // right cell is not free, the block is the active cell plus its right
                            // neighbour; otherwise it is the active cell plus the cell below.
                            if (!isTopRightBroken) {
                                newSelectedRange = new CellRange(mRow, mCol,
                                        mRow, mCol + 1);
                                newSelectedRange = toMergedRange(newSelectedRange);

                            } else {
                                newSelectedRange = new CellRange(mRow, mCol,
                                        mRow + 1, mCol);
                                newSelectedRange = toMergedRange(newSelectedRange);
                            }
                        }

                        else {
                            // In the remaining cases either the diagonal cell is not free, or both
                            // direct neighbours are not free, and the search starts from the 2x2
                            // block at the active cell.
                            newSelectedRange = new CellRange(mRow, mCol,
                                    mRow + 1, mCol + 1);
                            newSelectedRange = toMergedRange(newSelectedRange);
                        }
                    }
                }

                // grow the range until its borders stop changing

                if (newSelectedRange != null) {
                    // returnSelectedRange collects this pass's growth while newSelectedRange keeps
                    // the bounds the pass started from, so the two can be compared at the end.
                    CellRange returnSelectedRange = new CellRange(
                            newSelectedRange.firstRow,
                            newSelectedRange.firstCol,
                            newSelectedRange.lastRow,
                            newSelectedRange.lastCol);
                    // Each flag says whether that side moved in the previous pass; all start true
                    // so the first pass scans every side in full.
                    boolean topUp = true;
                    boolean btmDwn = true;
                    boolean lftUp = true;
                    boolean rgtUp = true;

                    while (true) {
                        // These are the four lines just outside the block; a side grows by one
                        // line when any cell checked on its line is not free.
                        int topLine = newSelectedRange.firstRow - 1;
                        int bottomLine = newSelectedRange.lastRow + 1;
                        int leftCol = newSelectedRange.firstCol - 1;
                        int rightCol = newSelectedRange.lastCol + 1;

                        // The top and bottom lines are checked only when sheet.getRowInfo gives a
                        // row whose matches(leftCol, rightCol) is true; a null row leaves that
                        // side as it is.
                        if (topLine >= 0) { // top
                            Row rowInfo = sheet.getRowInfo(topLine);

                            if (rowInfo != null && rowInfo.matches(leftCol, rightCol)) {
                                // A side that moved last pass is rescanned along its whole line. A
                                // side that stayed only checks the corner cells that a moved
                                // neighbouring side added to its line.
                                if (topUp) {
                                    for (int j = leftCol; j <= rightCol; j++) {
                                        if (!isCellAvailable(topLine, j)) {
                                            returnSelectedRange.setFirstRow(topLine);
                                            break;
                                        }
                                    }
                                }

                                else {
                                    if (lftUp && !isCellAvailable(topLine, leftCol)) {// 왼쪽위
                                        returnSelectedRange.setFirstRow(topLine);
                                    }
                                    if (rgtUp && !isCellAvailable(topLine, rightCol)) {// 오른쪽위
                                        returnSelectedRange.setFirstRow(topLine);
                                    }
                                }
                            }
                        }

                        // bottom

                        if (bottomLine <= sheet.getWorkbook().getMaxRow()) {
                            Row rowInfo = sheet.getRowInfo(bottomLine);
                            if (rowInfo != null && rowInfo.matches(leftCol, rightCol)) {
                                if (btmDwn) {
                                    for (int j = leftCol; j <= rightCol; j++) {
                                        if (!isCellAvailable(bottomLine, j)) {
                                            returnSelectedRange
                                                    .setLastRow(bottomLine);
                                            break;
                                        }
                                    }
                                } else {
                                    if (lftUp
                                            && !isCellAvailable(bottomLine,
                                                    leftCol)) {
                                        returnSelectedRange
                                                .setLastRow(bottomLine);// 왼쪽아래
                                    }
                                    if (rgtUp
                                            && !isCellAvailable(bottomLine,
                                                    rightCol)) {// 오른쪽아래
                                        returnSelectedRange
                                                .setLastRow(bottomLine);

                                    }
                                }
                            }
                        }

                        // left

                        if (leftCol >= 0) {
                            // Columns are checked without a row lookup. The full scan runs from
                            // topLine to bottomLine, so it includes both corner rows, and a corner
                            // at row -1 counts as free.
                            if (lftUp) {
                                for (int j = topLine; j <= bottomLine; j++) {
                                    if (!isCellAvailable(j, leftCol)) {
                                        returnSelectedRange
                                                .setFirstCol(leftCol);
                                        break;
                                    }
                                }
                            } else {
                                if (topUp
                                        && !isCellAvailable(topLine, leftCol)) { // 위왼쪽
                                    returnSelectedRange.setFirstCol(leftCol);
                                }
                                if (btmDwn
                                        && !isCellAvailable(bottomLine, leftCol)) {// 아래왼쪽
                                    returnSelectedRange.setFirstCol(leftCol);
                                }
                            }

                        }

                        // right

                        if (rightCol <= sheet.getWorkbook().getMaxColumn()) {
                            if (rgtUp) {
                                for (int j = topLine; j <= bottomLine; j++) {
                                    if (!isCellAvailable(j, rightCol)) {
                                        returnSelectedRange
                                                .setLastCol(rightCol);
                                        break;
                                    }
                                }

                            } else {
                                if (topUp
                                        && !isCellAvailable(topLine, rightCol)) { // 위오른쪽
                                    returnSelectedRange.setLastCol(rightCol);
                                }
                                if (btmDwn
                                        && !isCellAvailable(bottomLine,
                                                rightCol)) {// 아래오른족
                                    returnSelectedRange.setLastCol(rightCol);
                                }
                            }

                        }

                        // Merged ranges that now overlap the grown block widen it further before
                        // the comparison.
                        returnSelectedRange = toMergedRange(returnSelectedRange);

                        // A pass that changes nothing ends the loop. A block still one cell in
                        // size becomes null, so findDataRegion returns null.
                        if (newSelectedRange.equals(returnSelectedRange)) {
                            if (newSelectedRange.isSingleCell()) {
                                newSelectedRange = null;
                            }
                            break;

                        } else {
                            // rgtUp is cleared first and set again only when lastCol moved,
                            // matching the other three flags. Example: a block at rows 4..6,
                            // columns 3..5 whose pass only moves lastRow to 7 next rescans row 8
                            // from column 2 to 6. The top is skipped, and on the left and right
                            // only (8,2) and (8,6) are checked.
                            rgtUp = false;
                            if (newSelectedRange.firstRow != returnSelectedRange.firstRow) {
                                topUp = true;
                            } else {
                                topUp = false;
                            }
                            if (newSelectedRange.lastRow != returnSelectedRange.lastRow) {
                                btmDwn = true;
                            } else {
                                btmDwn = false;
                            }
                            if (newSelectedRange.firstCol != returnSelectedRange.firstCol) {
                                lftUp = true;
                            } else {
                                lftUp = false;
                            }
                            if (newSelectedRange.lastCol != returnSelectedRange.lastCol) {
                                rgtUp = true;
                            }
                            // newSelectedRange is updated in place, so the next pass measures its
                            // outside lines from the grown block.
                            newSelectedRange.setBounds(
                                    returnSelectedRange.firstRow,
                                    returnSelectedRange.firstCol,
                                    returnSelectedRange.lastRow,
                                    returnSelectedRange.lastCol);
                        }
                    }
                } else {
                    // Reached when all four probes found nothing, so the whole sheet becomes the
                    // region.
                    newSelectedRange = new CellRange(0, 0, sheet.getWorkbook()
                            .getMaxRow(), sheet.getWorkbook().getMaxColumn());
                }
            }

            // The first row and the columns are taken back from the selection, so only the found
            // last row is kept. Example: a selection starting at row 2 with columns 1..4 and a
            // region reaching row 10 give rows 2..10, columns 1..4.
            if (newSelectedRange != null) {
                newSelectedRange.setFirstRow(selectedRange.firstRow);
                newSelectedRange.setColumns(selectedRange.firstCol,
                        selectedRange.lastCol);
            }
        }
        // Null means no sheet is set or the grown block stayed a single cell.
        return newSelectedRange;
    }
}
