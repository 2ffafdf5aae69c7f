package com.tf.spreadsheet.doc.formula;

/**
 * Walks down one column of a 2D array; width is stored but never read.
 */
final class ArrayColumnView
  implements ValueSource
{
  final ArrayOperand owner;
  Object[][] data;
  int startRow;
  int count;
  int startCol;
  int width;
  int column;
  
  ArrayColumnView(ArrayOperand paramArrayOperand, Object[][] paramArrayOfObject, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5)
  {
    this.owner = paramArrayOperand;
    this.data = paramArrayOfObject;
    this.column = paramInt5;
    this.startRow = paramInt1;
    this.count = paramInt2;
    this.startCol = paramInt3;
    this.width = paramInt4;
  }
  
  @Override
  public final int size()
  {
    return this.count;
  }
  
  @Override
  public final Object getValue(int paramInt)
  {
    // The column is startCol+column, fixed for every index.
    return this.data[(this.startRow + paramInt)][(this.startCol + this.column)];
  }
  
  @Override
  public final boolean isMatrix()
  {
    return true;
  }
}
