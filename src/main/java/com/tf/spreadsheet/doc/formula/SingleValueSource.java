package com.tf.spreadsheet.doc.formula;

/**
 * Holds one value; any index returns it.
 */
final class SingleValueSource
  implements ValueSource
{
  final ArrayOperand owner;
  Object value;
  
  SingleValueSource(ArrayOperand paramArrayOperand, Object paramObject)
  {
    this.owner = paramArrayOperand;
    this.value = paramObject;
  }
  
  @Override
  public final int size()
  {
    return 1;
  }
  
  @Override
  public final Object getValue(int paramInt)
  {
    return this.value;
  }
  
  @Override
  public final boolean isMatrix()
  {
    return false;
  }
}
