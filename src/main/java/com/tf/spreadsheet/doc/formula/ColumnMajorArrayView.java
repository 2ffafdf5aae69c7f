package com.tf.spreadsheet.doc.formula;

/**
 * Reads a sub-rectangle of a 2D array column by column, so the row varies fastest.
 */
final class ColumnMajorArrayView
  implements ValueSource
{
  final ArrayOperand owner;
  Object[][] data;
  int startRow;
  int rowCount;
  int startCol;
  int colCount;
  int total;
  
  ColumnMajorArrayView(ArrayOperand paramArrayOperand, Object[][] paramArrayOfObject, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    this.owner = paramArrayOperand;
    this.data = paramArrayOfObject;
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
    // Index 5 with rowCount 2 reads row startRow+1, column startCol+2; a rowCount of 0 divides by
    // zero.
    return this.data[(this.startRow + paramInt % this.rowCount)][(this.startCol + paramInt / this.rowCount)];
  }
  
  @Override
  public final boolean isMatrix()
  {
    return true;
  }
}
