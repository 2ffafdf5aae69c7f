/*
 * Source of count identical error values: every index yields a new ErrorCode built from type, with
 * no bounds check. The extra byte argument to the constructor is dropped.
 */
package com.tf.spreadsheet.doc.formula;

final class ByteValueSource
  implements ValueSource
{
  byte type;
  int count;
  final ArrayOperand owner;
  
  ByteValueSource(ArrayOperand owner, byte type, int count, byte paramByte2)
  {
    this(owner, type, count);
  }
  
  private ByteValueSource(ArrayOperand owner, byte type, int count)
  {
    this.owner = owner;
    this.type = type;
    this.count = count;
  }
  
  @Override
  public final Object getValue(int index)
  {
    return new ErrorCode(this.type);
  }
  
  @Override
  public final int size()
  {
    return this.count;
  }
  
  @Override
  public final boolean isMatrix()
  {
    return true;
  }
}
