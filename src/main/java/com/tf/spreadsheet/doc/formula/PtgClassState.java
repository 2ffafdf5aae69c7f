/*
 * Holds a cell array with a class byte whose bits 0x60 store one of three states. setValueClass
 * picks the state from the byte passed in. The three setters change only those two bits and leave
 * the rest of classBits as it was.
 */
package com.tf.spreadsheet.doc.formula;

public final class PtgClassState implements TypedValue2 {

  private byte classBits;
  Object[][]   cells;

  public PtgClassState(byte classBits, Object[][] cells) {
    this.classBits = classBits;
    this.cells = cells;
  }

  public PtgClassState(Object[][] note) {
    this.cells = note;
  }

  @Override
  public final void setValueClass(byte clazz) {
    // A class byte that is still zero is first seeded from clazz if clazz is an area token type,
    // or with 35 otherwise.
    if (this.classBits == 0) {
      if (TokenTypes.isAreaToken(clazz))
        this.classBits = clazz;
      else {
        this.classBits = 35;
      }
    }

    if (clazz - 96 >= 0)
      beginEvaluation();
    else if (clazz - 64 >= 0)
      endEvaluation();
    else
      clearResult();
  }

  @Override
  public final void beginEvaluation() {
    // Masking with 0xFFFFFF9F clears bits 0x60 before the new pair is set, so 0x25 becomes 0x65
    // here.
    this.classBits = (byte) (this.classBits & 0xFFFFFF9F | 0x60);
  }

  @Override
  public final void endEvaluation() {
    this.classBits = (byte) (this.classBits & 0xFFFFFF9F | 0x40);
  }

  @Override
  public final void clearResult() {
    this.classBits = (byte) (this.classBits & 0xFFFFFF9F | 0x20);
  }

  @Override
  public final boolean isAssignable() {
    return (this.classBits & 0x60) == 32;
  }

  @Override
  public final boolean isArray() {
    return (this.classBits & 0x60) == 64;
  }

  @Override
  public final boolean isError() {
    return (this.classBits & 0x60) == 96;
  }

  @Override
  public final byte getValueClass() {
    return this.classBits;
  }
}
