/*
 * Live window on a worksheet, defined by a start row and column plus row and column counts; every
 * read goes to Worksheet.getCellValue, so values follow the sheet as it changes. subRange narrows
 * the window without copying, getRangeView builds ArrayOperand views on the same sheet, and
 * getArray turns the window into a SheetRange.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetRange;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.util.DocumentUtil;

final class SheetRangeData implements RangeData {

  final RangeValue owner;
  private Worksheet sheet;
  private int       startRow;
  private int       rowCount;
  private int       startCol;
  private int       colCount;

  /**
   * Used only by subRange, which fills every field.
   */
  private SheetRangeData(RangeValue outer) {
    this.owner = outer;
  }

  SheetRangeData(RangeValue outer, Worksheet sheet, CellRange range) {
    this.owner = outer;
    this.sheet = sheet;
    this.startRow = range.firstRow;
    this.rowCount = range.rowCount();
    this.startCol = range.firstCol;
    this.colCount = range.colCount();
  }

  @Override
  public final Object getValue(int row, int col) {
    return this.sheet.getCellValue(this.startRow + row, this.startCol + col);
  }

  @Override
  public final int getRowCount() {
    return this.rowCount;
  }

  @Override
  public final int getColumnCount() {
    return this.colCount;
  }

  @Override
  public final RangeData subRange(int startIndex, int count, boolean horizontal) {
    // A new object is returned even when the slice covers the whole window.
    SheetRangeData sub = new SheetRangeData(this.owner);
    sub.sheet = this.sheet;
    if (horizontal) {
      sub.startRow = (this.startRow + startIndex);
      sub.rowCount = count;
      sub.startCol = this.startCol;
      sub.colCount = this.colCount;
    } else {
      sub.startRow = this.startRow;
      sub.rowCount = this.rowCount;
      sub.startCol = (this.startCol + startIndex);
      sub.colCount = count;
    }
    return sub;
  }

  @Override
  public final ArrayOperand getRangeView(int index, boolean horizontal) {
    // horizontal picks row startRow + index across colCount columns; otherwise it picks column
    // startCol + index across rowCount rows.
    return horizontal ? new ArrayOperand(this.sheet, this.startRow + index, this.startCol, this.colCount, horizontal)
        : new ArrayOperand(this.sheet, this.startCol + index, this.startRow, this.rowCount, horizontal);
  }

  @Override
  public final ArrayOperand getRangeView(boolean horizontal) {
    return new ArrayOperand(this.sheet, this.startRow, this.rowCount, this.startCol, this.colCount, horizontal);
  }

  @Override
  public final Object getArray() {
    // The extra id is taken from DocumentUtil.getRowHeightOf for this sheet.
    int extId = DocumentUtil.getRowHeightOf(this.sheet);

    SheetRange range = new SheetRange();
    range.setExtraId(extId);
    // Bounds are inclusive: startRow 2 with rowCount 3 spans rows 2 to 4.
    range.setBounds(this.startRow, this.startCol, this.startRow + this.rowCount - 1, this.startCol + this.colCount - 1);

    return range;
  }
}
