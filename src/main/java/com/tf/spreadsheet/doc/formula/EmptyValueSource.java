package com.tf.spreadsheet.doc.formula;

/**
 * Source with no values; the byte argument is accepted but discarded.
 */
final class EmptyValueSource
  implements ValueSource
{
  final ArrayOperand owner;
  
  private EmptyValueSource(ArrayOperand paramArrayOperand)
  {
    this.owner = paramArrayOperand;
  }
  
  EmptyValueSource(ArrayOperand paramArrayOperand, byte paramByte)
  {
    this(paramArrayOperand);
  }
  
  @Override
  public final int size()
  {
    return 0;
  }
  
  @Override
  public final Object getValue(int paramInt)
  {
    // Any index returns null rather than throwing, even though size is 0.
    return null;
  }
  
  @Override
  public final boolean isMatrix()
  {
    return false;
  }
}
