package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.SheetRegion;

/**
 * Sized memory-area token for a precomputed region; the constructor flags the region as an array constant, so the
 * caller's region is changed.
 */
public final class PtgArrayConstant extends PtgSized implements TypedValue2 {
  byte[] rawBytes;
  SheetRegion array;

  public PtgArrayConstant(SheetRegion a) {
    super((byte) 38);
    a.setAllFlags(true);
    this.array = a;
  }

  @Override
  public final void accept(PtgVisitor ptgvisitor) {
    ptgvisitor.visit(this);
  }
}
