package com.tf.spreadsheet.doc.formula;

/**
 * View of count consecutive entries of a single array starting at startIndex.
 */
final class ArraySliceView
  implements ValueSource
{
  final ArrayOperand owner;
  Object[] data;
  int startIndex;
  int count;
  
  ArraySliceView(ArrayOperand paramArrayOperand, Object[] paramArrayOfObject, int paramInt1, int paramInt2)
  {
    this.owner = paramArrayOperand;
    this.data = paramArrayOfObject;
    this.startIndex = paramInt1;
    this.count = paramInt2;
  }
  
  @Override
  public final Object getValue(int paramInt)
  {
    // No bounds check beyond the array's own, so an index of count or more can still read past the
    // slice.
    return this.data[(this.startIndex + paramInt)];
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
