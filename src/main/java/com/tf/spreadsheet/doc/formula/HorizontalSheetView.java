/*
 * Reads count cells along one row of a worksheet, starting at startCol; for example, startCol 2
 * makes index 3 read column 5. The flag selects getCellValueAlt over getCellValue.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.Worksheet;

final class HorizontalSheetView
  extends AbstractRangeView
  implements ValueSource
{
  final ArrayOperand sheetOwner;
  int startCol;
  int row;
  int count;
  
  HorizontalSheetView(ArrayOperand owner, Worksheet sheet, int row, int startCol, int count)
  {
    super(owner, sheet);
    this.sheetOwner = owner;
    this.row = row;
    this.startCol = startCol;
    this.count = count;
  }
  
  @Override
  public final Object getValue(int index)
  {
    return this.flag ? this.sheet.getCellValueAlt(this.row, this.startCol + index) : this.sheet.getCellValue(this.row, this.startCol + index);
  }
  
  @Override
  public final int size()
  {
    return this.count;
  }
}
