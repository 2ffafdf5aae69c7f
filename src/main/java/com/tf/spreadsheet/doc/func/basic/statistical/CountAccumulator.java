/*
 * Counts every cell passed to accumulate, whatever the flag or accessor holds; the running total
 * sits in the package-visible count field, starting at zero.
 */
package com.tf.spreadsheet.doc.func.basic.statistical;

import com.tf.spreadsheet.doc.CellAttributeAccessor;
import com.tf.spreadsheet.doc.func.Accumulator;

/**
 * <p>Title: CountAccumulator.java</p>
 */
final class CountAccumulator
implements Accumulator {

  int count = 0;

  private CountAccumulator() { }

  CountAccumulator(byte unused) {
    this();
  }

  @Override
  public final void accumulate(boolean rtl, CellAttributeAccessor accessor) {
    ++count;
  }
  
  @Override
  public final byte getKind() {
    return 4;
  }
}
