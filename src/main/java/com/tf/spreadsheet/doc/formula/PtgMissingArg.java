/*
 * A sized token of type 41 that writes only its type byte and the two-byte size of its first
 * child.
 */
package com.tf.spreadsheet.doc.formula;

public final class PtgMissingArg extends PtgSized implements TypedValue2 {
  public PtgMissingArg() {
    super((byte) 41);
  }

  @Override
  public final void write(FormulaByteStream fbs) {
    fbs.writeByte(this.type);
    if (this.size == -1) {
      this.size = TokenUtils.computeSize(getChild(0));
    }
    fbs.writeShort((short)this.size);
  }

  @Override
  public final short getSize() {
    // One type byte plus the two-byte size, matching write().
    return 3;
  }
}
