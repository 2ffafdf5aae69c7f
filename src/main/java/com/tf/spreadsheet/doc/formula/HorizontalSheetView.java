package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.Worksheet;

/**
 * Reads count consecutive cells to the right along one sheet row.
 */
final class HorizontalSheetView
  extends AbstractRangeView
  implements ValueSource
{
  final ArrayOperand sheetOwner;
  int startCol;
  int row;
  int count;
  
  HorizontalSheetView(ArrayOperand paramArrayOperand, Worksheet paramWorksheet, int paramInt1, int paramInt2, int paramInt3)
  {
    super(paramArrayOperand, paramWorksheet);
    this.sheetOwner = paramArrayOperand;
    // The first argument is the row and the second the start column, the opposite order from
    // VerticalSheetView.
    this.row = paramInt1;
    this.startCol = paramInt2;
    this.count = paramInt3;
  }
  
  @Override
  public final Object getValue(int paramInt)
  {
    return this.flag ? this.sheet.getCellValueAlt(this.row, this.startCol + paramInt) : this.sheet.getCellValue(this.row, this.startCol + paramInt);
  }
  
  @Override
  public final int size()
  {
    return this.count;
  }
}
