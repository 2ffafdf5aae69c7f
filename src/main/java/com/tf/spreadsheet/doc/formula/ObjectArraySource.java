package com.tf.spreadsheet.doc.formula;

/**
 * Wraps a caller-owned array without copying, so later changes to the array show through here.
 */
final class ObjectArraySource
  implements ValueSource
{
  final ArrayOperand owner;
  private Object[] values;
  
  public ObjectArraySource(ArrayOperand paramArrayOperand, Object[] paramArrayOfObject)
  {
    this.owner = paramArrayOperand;
    this.values = paramArrayOfObject;
  }
  
  @Override
  public final Object getValue(int paramInt)
  {
    return this.values[paramInt];
  }
  
  @Override
  public final int size()
  {
    // A null array makes size and getValue throw.
    return this.values.length;
  }
  
  @Override
  public final boolean isMatrix()
  {
    return true;
  }
}
