/*
 * Tracks the smallest double read from the accessors passed in, throwing a FunctionException built
 * from the accessor's byte value whenever isBold is true, before the value is read.
 */
package com.tf.spreadsheet.doc.func.basic.statistical;

import com.tf.spreadsheet.doc.CellAttributeAccessor;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.Accumulator;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * <p>Title: MinAccumulator.java</p>
 */
final class MinAccumulator
implements Accumulator {

  /**
   * Starts at the largest finite double, which stays in place if no cell is accumulated.
   */
  double minValue = Double.MAX_VALUE;

  private MinAccumulator() { }

  MinAccumulator(byte unused) {
    this();
  }

  @Override
  public final void accumulate(boolean rtl, CellAttributeAccessor accessor)
  throws FunctionException {
    if (accessor.isBold()) {
      throw new FunctionException(ErrorCode.lookupCode(accessor.getByteValue()));
    }
    minValue = Math.min(minValue, accessor.getDoubleValue());
  }
  
  @Override
  public final byte getKind() {
    return 36;
  }
}
