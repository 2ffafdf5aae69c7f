/*
 * Views count consecutive entries of one row array, starting at startIndex; for example,
 * startIndex 2 makes index 0 read data[2]. Unlike the 2-D views, it reports isMatrix as false.
 */
package com.tf.spreadsheet.doc.formula;

final class ArraySliceView
  implements ValueSource
{
  final ArrayOperand owner;
  Object[] data;
  int startIndex;
  int count;
  
  ArraySliceView(ArrayOperand owner, Object[] data, int startIndex, int count)
  {
    this.owner = owner;
    this.data = data;
    this.startIndex = startIndex;
    this.count = count;
  }
  
  @Override
  public final Object getValue(int index)
  {
    return this.data[(this.startIndex + index)];
  }
  
  @Override
  public final int size()
  {
    return this.count;
  }
  
  @Override
  public final boolean isMatrix()
  {
    return false;
  }
}
