/*
 * Column-first view of a worksheet rectangle: index i maps to row startRow + i % rowCount and
 * column startCol + i / rowCount, and the size is rowCount * colCount.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.Worksheet;

final class ColumnMajorSheetView
  extends AbstractRangeView
  implements ValueSource
{
  final ArrayOperand sheetOwner;
  int startRow;
  int rowCount;
  int startCol;
  int colCount;
  int total;
  
  ColumnMajorSheetView(ArrayOperand owner, Worksheet sheet, int startRow, int rowCount, int startCol, int colCount)
  {
    super(owner, sheet);
    this.sheetOwner = owner;
    this.startRow = startRow;
    this.rowCount = rowCount;
    this.startCol = startCol;
    this.colCount = colCount;
    this.total = (rowCount * colCount);
  }
  
  @Override
  public final int size()
  {
    return this.total;
  }
  
  @Override
  public final Object getValue(int index)
  {
    // The flag from setRecalcFlag selects getCellValueAlt over getCellValue. For example, with
    // rowCount 4, index 9 reads row startRow + 1 and column startCol + 2.
    return this.flag ? this.sheet.getCellValueAlt(this.startRow + index % this.rowCount, this.startCol + index / this.rowCount) : this.sheet.getCellValue(this.startRow + index % this.rowCount, this.startCol + index / this.rowCount);
  }
}
