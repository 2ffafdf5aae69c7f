package com.tf.spreadsheet.doc.formula;

public class PtgSized extends AbstractOperandToken {
  /**
   * Byte size of the first child, or -1 until the first write computes and caches it.
   */
  protected int size;

  public PtgSized(byte type) {
    super(type);
    this.size = -1;
  }

  @Override
  public void write(FormulaByteStream fbs) {
    super.write(fbs);
    fbs.writeByte((byte) 4);
    if (this.size == -1)
      this.size = TokenUtils.computeSize(getChild(0));
    fbs.writeShort((short)this.size);
  }

  @Override
  public short getSize() {
    // The added 3 bytes hold the extra content write() puts after the base content.
    return (short) (super.getSize() + 3);
  }

  @Override
  public void accept(PtgVisitor ptgvisitor)
  {
    ptgvisitor.visit(this);
  }
}
