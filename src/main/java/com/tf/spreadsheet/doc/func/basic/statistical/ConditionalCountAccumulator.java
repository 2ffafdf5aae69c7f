/*
 * Counts the cells fed to it, counting a cell when the caller passes true for includeField or,
 * failing that, when the accessor reports isLocked; any other cell is passed over.
 */
package com.tf.spreadsheet.doc.func.basic.statistical;

import com.tf.spreadsheet.doc.CellAttributeAccessor;
import com.tf.spreadsheet.doc.func.Accumulator;

/**
 * <p>Title: ConditionalCountAccumulator.java</p>
 */
final class ConditionalCountAccumulator
implements Accumulator {

  int count = 0;

  private ConditionalCountAccumulator() { }

  ConditionalCountAccumulator(byte unused) {
    this();
  }

  @Override
  public final void accumulate(boolean includeField, CellAttributeAccessor accessor) {
    if (includeField) {
      ++count;
    } else if (accessor.isLocked()) {
      ++count;
    }
  }
  
  @Override
  public final byte getKind() {
    return 124;
  }
}
