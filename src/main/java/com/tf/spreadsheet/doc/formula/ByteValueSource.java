package com.tf.spreadsheet.doc.formula;

/**
 * Every position yields a fresh error object of the same type byte.
 */
final class ByteValueSource
  implements ValueSource
{
  byte type;
  int count;
  final ArrayOperand owner;
  
  /**
   * The trailing byte is ignored.
   */
  ByteValueSource(ArrayOperand paramArrayOperand, byte paramByte1, int paramInt, byte paramByte2)
  {
    this(paramArrayOperand, paramByte1, paramInt);
  }
  
  private ByteValueSource(ArrayOperand paramArrayOperand, byte paramByte, int paramInt)
  {
    this.owner = paramArrayOperand;
    this.type = paramByte;
    this.count = paramInt;
  }
  
  @Override
  public final Object getValue(int paramInt)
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
