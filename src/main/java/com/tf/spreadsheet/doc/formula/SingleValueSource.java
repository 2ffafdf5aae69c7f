/*
 * Holds one value as a list of length 1: getValue returns that value for any index, and isMatrix
 * is false.
 */
package com.tf.spreadsheet.doc.formula;

final class SingleValueSource
  implements ValueSource
{
  final ArrayOperand owner;
  Object value;
  
  SingleValueSource(ArrayOperand owner, Object value)
  {
    this.owner = owner;
    this.value = value;
  }
  
  @Override
  public final int size()
  {
    return 1;
  }
  
  @Override
  public final Object getValue(int index)
  {
    return this.value;
  }
  
  @Override
  public final boolean isMatrix()
  {
    return false;
  }
}
