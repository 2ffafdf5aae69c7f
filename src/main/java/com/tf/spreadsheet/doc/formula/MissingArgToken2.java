package com.tf.spreadsheet.doc.formula;

public final class MissingArgToken2 extends OperandToken
{
  public MissingArgToken2()
  {
    super((byte)1);
  }

  @Override
  public final void write(FormulaByteStream stream)
  {
    super.write(stream);
    // the attribute's two data bytes, as getSize counts them
    stream.writeShort((short) 2);
  }

  @Override
  public final short getSize()
  {
    return (short)(super.getSize() + 2);
  }
}
