/*
 * Row-first view of a worksheet rectangle of size rowCount * colCount. Reads go through
 * getCellValueAlt when the recalc flag is set, and through getCellValue otherwise.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.Worksheet;

final class RowMajorSheetView
  extends AbstractRangeView
  implements ValueSource
{
  final ArrayOperand sheetOwner;
  int startRow;
  int rowCount;
  int startCol;
  int colCount;
  int total;
  
  RowMajorSheetView(ArrayOperand owner, Worksheet sheet, int startRow, int rowCount, int startCol, int colCount)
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
    // Index i maps to row startRow + i / colCount and column startCol + i % colCount; for example,
    // with colCount 4, index 9 reads row startRow + 2 and column startCol + 1.
    return this.flag ? this.sheet.getCellValueAlt(this.startRow + index / this.colCount, this.startCol + index % this.colCount) : this.sheet.getCellValue(this.startRow + index / this.colCount, this.startCol + index % this.colCount);
  }
}
