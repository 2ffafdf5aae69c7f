/*
 * Operand token of type 28 that carries one byte value. The byte is written after the base token's
 * bytes, so the size is the base size plus one.
 */
package com.tf.spreadsheet.doc.formula;

public final class ByteOperandToken
  extends AbstractOperandToken
{
  byte value;
  
  public ByteOperandToken(byte value)
  {
    super((byte)28);
    this.value = value;
  }
  
  @Override
  public final void write(FormulaByteStream paramFormulaByteStream)
  {
    super.write(paramFormulaByteStream);
    paramFormulaByteStream.writeByte(this.value);
  }
  
  @Override
  public final short getSize()
  {
    return (short)(super.getSize() + 1);
  }
}
