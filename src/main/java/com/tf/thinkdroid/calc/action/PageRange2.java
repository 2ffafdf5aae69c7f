package com.tf.thinkdroid.calc.action;

import com.tf.cvcalc.doc.ColumnList;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.IndexUtils;

/**
 * A class to define the bounds of a printed page.
 */
public final class PageRange2 {

  /** the index of the first cell to be printed */
  int startCol;

  /** the index of the last cell to fit the page */
  int endCol;
  int startRow, endRow;
  private float widthSum, prevWidthSum;

  final CalcPrintAction owner;
  private int index;

  /**
   * 한 페이지 안의 범위를 나타내는 객체
   */
  public PageRange2(CalcPrintAction calcPrintAction, int index) {
    super();
    owner = calcPrintAction;
    this.index = index;
  }

  public void setStartCol(int val, CVSheet sheet) {
    startCol = val;
    sheet.drawingHelper.startRow = val;
  }

  public void setStartRow(int val, CVSheet sheet) {
    startRow = val;
    sheet.drawingHelper.startCol = val;
  }

  /**
   * Finds where the page ends, first along the rows and then along the columns.
   */
  public void fitRange(CVSheet sheet) {
    // Each page end is exclusive, one past its last cell. Rows are filled until their scaled
    // heights pass the print size or a merge edge is reached.
    float sum = 0f;
    endCol = startCol;
    prevWidthSum = 0f;
    final float printHeight = (float) sheet.sheetInfo.getHeight();
    int heightMax = sheet.getBook().getMaxRow();

    rows: {
      while (sum <= printHeight && endCol <= heightMax + 1) {
        prevWidthSum = sum; // set width sum
        // calculate next row
        int h = sheet.ensureRow(endCol);
        endCol++;
        // need to check update if mergedged
        if (IndexUtils.containsIndex(sheet, endCol, true)) {

          int width = (int) (sum + (float) (h * (owner.scales[index] * sheet.sheetInfo.scaleFactors[1]) + 0.5));

          if (width > (int) (printHeight + 0.5)) {
            // range exceed print area
            endCol--;
          }

          break rows;
        } else {
          sum += h * ((float) owner.scales[index] * sheet.sheetInfo.scaleFactors[1]);
        }
      }

      // The loop always goes one row past the limit, so the extra row is taken back here.
      endCol--; // decrement the row that was used for the out of bounds test

      // A page always moves forward by at least one row, even when a single row is too tall to
      // fit.
      if (startCol == endCol) {
        endCol++;
      }
    }
    
    {
      float colSum = 0f;
      endRow = startRow;
      widthSum = 0f;
      final float printWidth = (float) sheet.sheetInfo.getWidth();
      final short widthMax = sheet.getBook().getMaxColumn();

      while (colSum <= printWidth && endRow <= widthMax + 1) {
        widthSum = colSum; // set width sum

        // calculate next column
        int w = ((ColumnList) sheet.getColumnModel()).getColumnWidth(endRow);
        endRow++;
        // need to check update if mergedged
        if (IndexUtils.containsIndex(sheet, endRow, false)) {

          int width = (int) (colSum + (float) (w * (owner.scales[index] * sheet.sheetInfo.scaleFactors[0])) + 0.5);

          if (width > (int) (printWidth + 0.5)) {
            // range exceed print area
            endRow--;
          }

          return;
        } else {
          colSum += w * (owner.scales[index] * sheet.sheetInfo.scaleFactors[0]);
        }
      }
      
      // One column is always kept, even when it is wider than the page.
      if (endRow != startRow + 1) {
        // discard last column that was not visible
        endRow--;
      }
    }
  }
}
