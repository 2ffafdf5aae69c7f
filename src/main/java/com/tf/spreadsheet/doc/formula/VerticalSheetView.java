package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.Worksheet;

/**
 * Reads count cells down one sheet column.
 */
final class VerticalSheetView
  extends AbstractRangeView
  implements ValueSource
{
  final ArrayOperand sheetOwner;
  int column;
  int startRow;
  int count;
  
  VerticalSheetView(ArrayOperand paramArrayOperand, Worksheet paramWorksheet, int paramInt1, int paramInt2, int paramInt3)
  {
    super(paramArrayOperand, paramWorksheet);
    this.sheetOwner = paramArrayOperand;
    // Column comes first and start row second, the reverse of HorizontalSheetView's order.
    this.column = paramInt1;
    this.startRow = paramInt2;
    this.count = paramInt3;
  }
  
  @Override
  public final Object getValue(int paramInt)
  {
    return this.flag ? this.sheet.getCellValueAlt(this.startRow + paramInt, this.column) : this.sheet.getCellValue(this.startRow + paramInt, this.column);
  }
  
  @Override
  public final int size()
  {
    return this.count;
  }
}
