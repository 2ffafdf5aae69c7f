package com.tf.spreadsheet.doc.formula;

/**
 * Reads a sub-rectangle of a 2D array row by row.
 */
final class RowMajorArrayView
  implements ValueSource
{
  final ArrayOperand owner;
  Object[][] data;
  int startRow;
  int rowCount;
  int startCol;
  int colCount;
  int total;
  
  RowMajorArrayView(ArrayOperand paramArrayOperand, Object[][] paramArrayOfObject, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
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
    // Index 5 with colCount 3 reads row startRow+1, column startCol+2; a colCount of 0 causes
    // division by zero.
    return this.data[(this.startRow + paramInt / this.colCount)][(this.startCol + paramInt % this.colCount)];
  }
  
  @Override
  public final boolean isMatrix()
  {
    return true;
  }
}
