/*
 * Reads count cells down one column of a worksheet, starting at startRow; for example, startRow 10
 * makes index 2 read row 12. The flag selects getCellValueAlt over getCellValue.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.Worksheet;

final class VerticalSheetView
  extends AbstractRangeView
  implements ValueSource
{
  final ArrayOperand sheetOwner;
  int column;
  int startRow;
  int count;
  
  VerticalSheetView(ArrayOperand owner, Worksheet sheet, int column, int startRow, int count)
  {
    super(owner, sheet);
    this.sheetOwner = owner;
    this.column = column;
    this.startRow = startRow;
    this.count = count;
  }
  
  @Override
  public final Object getValue(int index)
  {
    return this.flag ? this.sheet.getCellValueAlt(this.startRow + index, this.column) : this.sheet.getCellValue(this.startRow + index, this.column);
  }
  
  @Override
  public final int size()
  {
    return this.count;
  }
}
