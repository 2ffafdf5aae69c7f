/*
 * Operand token built with code 64 that writes its sub-type and then its index, one byte each,
 * after the base encoding; setArrayClass switches the operand code to 65.
 */
package com.tf.spreadsheet.doc.formula;

public final class ArrayClassToken extends OperandToken
{
  byte subType;
  public int index;

  public ArrayClassToken(byte subType, int index)
  {
    super((byte)64);
    this.subType = subType;
    this.index = index;
  }

  public final void setArrayClass()
  {
    this.operand = 65;
  }

  @Override
  public final void accept(PtgVisitor visitor)
  {
    visitor.visit(this);
  }

  @Override
  public final void write(FormulaByteStream stream)
  {
    super.write(stream);
    stream.writeByte(this.subType);
    // Only the low byte of index is written, so an index of 300 is stored as 44.
    stream.writeByte((byte)this.index);
  }

  @Override
  public final short getSize()
  {
    return (short)(super.getSize() + 2);
  }
}
