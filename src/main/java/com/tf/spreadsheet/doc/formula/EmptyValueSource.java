/*
 * Zero-length source: its size is 0, getValue returns null for any index, and isMatrix is false.
 * The byte argument to the constructor is ignored.
 */
package com.tf.spreadsheet.doc.formula;

final class EmptyValueSource
  implements ValueSource
{
  final ArrayOperand owner;
  
  private EmptyValueSource(ArrayOperand owner)
  {
    this.owner = owner;
  }
  
  EmptyValueSource(ArrayOperand owner, byte paramByte)
  {
    this(owner);
  }
  
  @Override
  public final int size()
  {
    return 0;
  }
  
  @Override
  public final Object getValue(int index)
  {
    return null;
  }
  
  @Override
  public final boolean isMatrix()
  {
    return false;
  }
}
