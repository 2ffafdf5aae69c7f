package com.tf.spreadsheet.doc.formula;

public final class FixedIntToken extends OperandToken
{
  public FixedIntToken()
  {
    super((byte) 16);
  }

  @Override
  public final void write(FormulaByteStream stream)
  {
    super.write(stream);
    // Writes an int while getSize counts only 2 extra bytes.
    stream.writeInt(2);
  }

  @Override
  public final short getSize()
  {
    return (short)(super.getSize() + 2);
  }
}
