package com.tf.spreadsheet.doc.formula;

public final class PtgErrorValue extends PtgSized implements TypedValue2 {
  private byte value;

  public PtgErrorValue(byte v) {
    // The int literal is cast to a byte, so only its low 8 bits become the type.
    super((byte)65319);
    this.value = v;
  }

  @Override
  public final void write(FormulaByteStream fbs) {
    fbs.writeByte(this.type);
    fbs.writeByte(this.value);

    // Writes this token's own header instead of calling the base write, with 3 in place of 4.
    fbs.writeByte((byte) 3);
    if (this.size == -1) {
      this.size = TokenUtils.computeSize(getChild(0));
    }
    fbs.writeShort((short)this.size);
  }

  @Override
  public final short getSize() {
    // One byte more than the base sized token: the error value written after the type.
    return (short) (super.getSize() + 1);
  }
}
