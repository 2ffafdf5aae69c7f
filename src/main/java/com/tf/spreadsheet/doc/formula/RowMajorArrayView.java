/*
 * Flattens a rectangle of a 2-D array row by row into a list of rowCount * colCount values.
 */
package com.tf.spreadsheet.doc.formula;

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
  
  RowMajorArrayView(ArrayOperand owner, Object[][] data, int startRow, int rowCount, int startCol, int colCount)
  {
    this.owner = owner;
    this.data = data;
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
    // For example, with colCount 3, index 7 reads row startRow + 2 and column startCol + 1.
    return this.data[(this.startRow + index / this.colCount)][(this.startCol + index % this.colCount)];
  }
  
  @Override
  public final boolean isMatrix()
  {
    return true;
  }
}
