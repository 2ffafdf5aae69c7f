/*
 * Tracks the largest double read from the accessors passed in, throwing a FunctionException built
 * from the accessor's byte value whenever isBold is true, before the value is read.
 */
package com.tf.spreadsheet.doc.func.basic.statistical;

import com.tf.spreadsheet.doc.CellAttributeAccessor;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.Accumulator;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * <p>Title: MaxAccumulator.java</p>
 */
final class MaxAccumulator
implements Accumulator {

  /**
   * Starts at the most negative finite double, so with no input this value is what remains.
   */
  double maxValue = -Double.MAX_VALUE;
  
  private MaxAccumulator() { }

  MaxAccumulator(byte unused) {
    this();
  }

  @Override
  public final void accumulate(boolean rtl, CellAttributeAccessor accessor)
  throws FunctionException {
    if (accessor.isBold()) {
      throw new FunctionException(ErrorCode.lookupCode(accessor.getByteValue()));
    }
    maxValue = Math.max(maxValue, accessor.getDoubleValue());
  }

  @Override
  public final byte getKind() {
    return 36;
  }
}
