package com.tf.spreadsheet.doc.util;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.RangeBounds;
import com.tf.spreadsheet.doc.WorkbookDocument;

/**
 * This provides the utility methods based on the cell range.
 *
 *
 *
 */
public final class RangeUtil {
  /**
   * Returns the union of the given ranges; that is, a new range
   * that includes all of the cells in both the given ranges.
   * @param range1 - The first range.
   * @param range2 - The second range.
   *
   * @return The Reference to the object that includes the given ranges.
   */
  public static CellRange unionRange(CellRange range1, CellRange range2) {
    int topRow = Math.min(range1.firstRow, range2.firstRow);
    int leftCol = Math.min(range1.firstCol, range2.firstCol);
    // Despite its name, rightRow holds the largest lastRow.
    int rightRow = Math.max(range1.lastRow, range2.lastRow);
    int rightCol = Math.max(range1.lastCol, range2.lastCol);

    boolean top = range1.isStartFixed() || range2.isStartFixed();
    boolean bottom = range1.isFullRow() || range2.isFullRow();
    boolean left = range1.isEndFixed() || range2.isEndFixed();
    boolean right = range1.isFullColumn() || range2.isFullColumn();

    // Each flag is negated before being passed, so the constructor receives the opposite of the
    // or-ed flags, and the flags are passed in this constructor's own order.
    return new CellRange(!top, topRow, !left, leftCol, !bottom, rightRow, !right, rightCol);
  }
  
  /**
   * Joins the given bounds into one range.
   * @param bounds
   * @return the joined range, or null if bounds is null
   */
  public static final CellRange combineRanges(RangeBounds[] bounds) {
    // A null array returns null, but an empty array throws ArrayIndexOutOfBoundsException at
    // bounds[0].
    if (bounds == null) {
      return null;
    }

    CellRange combinedCells = new CellRange(bounds[0].getFirstRow(),
        bounds[0].getFirstColumn(), bounds[0].getLastRow(),
        bounds[0].getLastColumn());

    if (bounds.length != 1) {
      // A single scratch range is reused for the non-CellRange bounds to avoid allocating one per
      // element.
      CellRange tmpCells = new CellRange();

      for (int i = 1; i < bounds.length; i++) { // loop through the remaining refs
        
        // reuse, so set the bounds on tmpCell  
        if (bounds[i] instanceof CellRange) {
          combinedCells.expandToInclude((CellRange) bounds[i]);
        } else {
          tmpCells.setBounds(bounds[i].getFirstRow(),
              bounds[i].getFirstColumn(), bounds[i].getLastRow(),
              bounds[i].getLastColumn());
          combinedCells.expandToInclude(tmpCells); // add to ref union
        }
      }
    }
    
    // return the ref union as a bounds object
    return combinedCells;
  }

  /**
   * Shifts the range forward by the given row and column counts,
   * wrapping past the maximum row or column.
   *
   * The range object is updated as a side-effect.
   * @param book - The Reference to the book object.
   * @param range - The object to adjust.
   * @param rowInserted - The row offset.
   * @param colInserted - The column offset.
   */
  public static final void adjustForInsert(WorkbookDocument book, CellRange range, int rowInserted,
      int colInserted) {
    /* Adjust the row indices. */
    if (rowInserted != 0) {
      int maxRow = book.getMaxRow();

      // firstRow moves only when isStartFixed is true and lastRow only when isFullRow is true; the
      // flags are used exactly as named.
      range.firstRow = (range.isStartFixed()) ? addWrapped(range.firstRow, rowInserted, maxRow)
          : range.firstRow;
      range.lastRow = (range.isFullRow()) ? addWrapped(range.lastRow, rowInserted, maxRow)
          : range.lastRow;
    }

    /* Adjust the column indices. */
    if (colInserted != 0) {
      short maxCol = book.getMaxColumn();

      // Columns move on isEndFixed and isFullColumn; the result is cast back to short.
      range.firstCol = (range.isEndFixed()) ? (short) addWrapped(range.firstCol, colInserted, maxCol)
          : range.firstCol;
      range.lastCol = (range.isFullColumn()) ? (short) addWrapped(range.lastCol, colInserted, maxCol)
          : range.lastCol;
    }
  }

  /**
   * Shifts the range backward by the given row and column counts,
   * wrapping below zero.
   * @param book - The Reference to the book object.
   * @param range - The object to adjust.
   * @param rowCount - The row offset.
   * @param colCount - The column offset.
   */
  public static final void adjustForDelete(WorkbookDocument book, CellRange range,
      int rowCount, int colCount) {
    /* Adjust the row indices. */
    if (rowCount != 0) {
      int maxRow = book.getMaxRow();

      range.firstRow = (range.isStartFixed()) ? subtractWrapped(range.firstRow, rowCount, maxRow)
          : range.firstRow;
      range.lastRow = (range.isFullRow()) ? subtractWrapped(range.lastRow, rowCount, maxRow)
          : range.lastRow;
    }

    /* Adjust the column indices. */
    if (colCount != 0) {
      short maxCol = book.getMaxColumn();

      range.firstCol = (range.isEndFixed()) ? (short) subtractWrapped(range.firstCol, colCount, maxCol)
          : range.firstCol;
      range.lastCol = (range.isFullColumn()) ? (short) subtractWrapped(range.lastCol, colCount, maxCol)
          : range.lastCol;
    }
  }

  private static final int subtractWrapped(int value, int sub, int modulo) {
    if (sub != 0) {
      int newValue = value - sub;
      // A result of exactly 0 sets the value to 0.
      if (newValue >= 0) {
        value = newValue;
      } else if (newValue < 0) {
        // Wraps below zero, e.g. value 2, sub 5, modulo 9 gives -3 + 10 = 7.
        value = newValue + modulo + 1;
      }
    } // if (sub != 0)

    return value;
  }

  private static final int addWrapped(int value, int modify, int maxValue) {

    if (modify != 0) {
      value += modify;
      if (value > maxValue) {
        // Wraps past the maximum, e.g. value 8, modify 5, max 9 gives 13 - 10 = 3; a single wrap
        // assumes modify is at most maxValue + 1.
        value -= (maxValue + 1);
      }
    } // if (modify != 0)

    return value;
  }
  
}
