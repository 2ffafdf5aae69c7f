package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.Worksheet;

/**
 * Column-major counterpart of RowMajorSheetView; indices step down rows first.
 */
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
  
  ColumnMajorSheetView(ArrayOperand paramArrayOperand, Worksheet paramWorksheet, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    super(paramArrayOperand, paramWorksheet);
    this.sheetOwner = paramArrayOperand;
    this.startRow = paramInt1;
    this.rowCount = paramInt2;
    this.startCol = paramInt3;
    this.colCount = paramInt4;
    this.total = (paramInt2 * paramInt4);
  }
  
  @Override
  public final int size()
  {
    return this.total;
  }
  
  @Override
  public final Object getValue(int paramInt)
  {
    // Index 7 with rowCount 3 maps to row startRow+1, column startCol+2.
    return this.flag ? this.sheet.getCellValueAlt(this.startRow + paramInt % this.rowCount, this.startCol + paramInt / this.rowCount) : this.sheet.getCellValue(this.startRow + paramInt % this.rowCount, this.startCol + paramInt / this.rowCount);
  }
}
