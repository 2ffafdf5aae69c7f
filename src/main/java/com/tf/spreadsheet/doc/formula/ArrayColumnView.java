/*
 * Exposes one column of a 2-D object array as a list. The index counts down rows from startRow,
 * while the column stays fixed at startCol + column.
 */
package com.tf.spreadsheet.doc.formula;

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
  
  ArrayColumnView(ArrayOperand owner, Object[][] data, int startRow, int count, int startCol, int width, int column)
  {
    this.owner = owner;
    this.data = data;
    this.column = column;
    this.startRow = startRow;
    this.count = count;
    this.startCol = startCol;
    this.width = width;
  }
  
  @Override
  public final int size()
  {
    return this.count;
  }
  
  @Override
  public final Object getValue(int index)
  {
    // For example, with startRow 2, startCol 1 and column 3, index 0 reads data[2][4] and index 1
    // reads data[3][4].
    return this.data[(this.startRow + index)][(this.startCol + this.column)];
  }
  
  @Override
  public final boolean isMatrix()
  {
    return true;
  }
}
