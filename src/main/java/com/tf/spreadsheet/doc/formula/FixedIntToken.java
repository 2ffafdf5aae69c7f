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
    // Two bytes, as getSize counts them and the readers of an attribute token skip them.
    stream.writeShort((short) 2);
  }

  @Override
  public final short getSize()
  {
    return (short)(super.getSize() + 2);
  }
}
