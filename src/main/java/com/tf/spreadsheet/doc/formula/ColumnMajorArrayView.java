/*
 * Flattens a rectangle of a 2-D array into a list of rowCount * colCount values that runs down
 * each column before moving right.
 */
package com.tf.spreadsheet.doc.formula;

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
  
  ColumnMajorArrayView(ArrayOperand owner, Object[][] data, int startRow, int rowCount, int startCol, int colCount)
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
    // For example, with rowCount 3, index 4 reads row startRow + 1 and column startCol + 1.
    return this.data[(this.startRow + index % this.rowCount)][(this.startCol + index / this.rowCount)];
  }
  
  @Override
  public final boolean isMatrix()
  {
    return true;
  }
}
