package com.tf.thinkdroid.calc.action;

import com.tf.cvcalc.doc.ColumnList;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.IndexUtils;

/**
 * Calculates the row/column bounds for a certain sheet, using zoom factors
 * and view port bounds.
 */
public final class PageRangeCalculator {

  /** The start row. */
  int startRow;

  /** The start column. */
  int startColumn;

  /** The current row. */
  int currentRow;

  /** The current column. */
  int currentColumn;

  /** The print task which this class serves. */
  final SheetPrintTask task;

  /**
   * Vertical offset, already scaled by zoom, of the first row that was not fully counted; left by
   * findLastVisibleCell.
   */
  private float lastRowOffset;

  private float lastColumnOffset;

  private int zoomIndex;

  /**
   * Constructor.
   *
   * @param task the print task
   * @param zoomIndex the zoom level index
   */
  public PageRangeCalculator(SheetPrintTask task, int zoomIndex) {
    this.task = task;
    this.zoomIndex = zoomIndex;
  }

  /**
   * Sets the start row, both locally and in the current sheet.
   *
   * @param startRow the start row
   */
  public final void setStartRow(int startRow, CVSheet sheet) {
    this.startRow = startRow;
    sheet.drawingHelper.startRow = startRow;
  }

  /**
   * Sets the start column, both locally and in the current sheet.
   *
   * @param startColumn the start column
   */
  public final void setStartColumn(int startColumn, CVSheet sheet) {
    this.startColumn = startColumn;
    sheet.drawingHelper.startCol = startColumn;
  }

  /**
   * Finds the last visible cell.
   */
  public final void findLastVisibleCell(CVSheet sheet) {
    // Rows and columns are walked in the same way: sizes are added up, scaled by the zoom level
    // and by the sheet scale factor, until the view port height or width is passed.
    currentRow = startRow;
    lastRowOffset = 0;
    final float height = (float) sheet.sheetInfo.getHeight();
    final int maxRow = sheet.getWorkbook().getMaxRow();
    float rowOffset = 0;
    rows: {
      // maxRow + 1 lets the walk step one row past the sheet limit, so the decrement that follows
      // still ends on a row inside the limit.
      while (rowOffset <= height && currentRow <= maxRow + 1) {
        lastRowOffset = rowOffset;
        final int rowHeight = sheet.ensureRow(currentRow++);
        // containsIndex is checked on the row after the one just measured, because currentRow has
        // already been incremented.
        if (!IndexUtils.containsIndex(sheet, currentRow, true)) {
          rowOffset += rowHeight * ((float) task.zoomLevels[zoomIndex] * sheet.sheetInfo.scaleFactors[1]);
        } else {
          // The 0.5 rounds to the nearest pixel, so a row that overshoots the height only through
          // a float fraction is still counted.
          int sum = (int) (rowOffset
              + (float) (rowHeight * (task.zoomLevels[zoomIndex] * sheet.sheetInfo.scaleFactors[1]) + 0.5));
          if (sum > (int) (height + 0.5)) {
            // We don't cut bottom of the last cells.
            currentRow--;
          }
          break rows;
        }
      }
      // The loop stops one row beyond the last one that fits, so this steps back, but never below
      // one row for the page.
      currentRow--;
      if (startRow == currentRow) {
        currentRow++;
      }
    }

    currentColumn = startColumn;
    lastColumnOffset = 0;
    final float width = (float) sheet.sheetInfo.getWidth();
    final short maxColumn = sheet.getWorkbook().getMaxColumn();
    float columnOffset = 0;
    // Same walk for columns, using scaleFactors[0] for width where rows use scaleFactors[1].
    while (columnOffset <= width && currentColumn <= maxColumn + 1) {
      lastColumnOffset = columnOffset;
      final int columnWidth = ((ColumnList) sheet.getColumnModel()).getColumnWidth(currentColumn++);
      if (!IndexUtils.containsIndex(sheet, currentColumn, false)) {
        columnOffset += columnWidth * (task.zoomLevels[zoomIndex] * sheet.sheetInfo.scaleFactors[0]);
      } else {
        int sum = (int) (columnOffset
            + columnWidth * (task.zoomLevels[zoomIndex] * sheet.sheetInfo.scaleFactors[0]) + 0.5);
        if (sum > (int) (width + 0.5)) {
          // We don't cut right of the last cells.
          currentColumn--;
        }
        return;
      }
    }
    // The step back is skipped when only the start column was counted, so a page always keeps at
    // least one column.
    if (currentColumn != (startColumn + 1)) {
      currentColumn--;
    }

  }
}
