/*
 * Keeps a running sum of the accessors' double values together with how many were added; a cell
 * whose accessor reports isBold throws a FunctionException from its byte value and leaves both
 * totals untouched.
 */
package com.tf.spreadsheet.doc.func.basic.statistical;

import com.tf.spreadsheet.doc.CellAttributeAccessor;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.Accumulator;
import com.tf.spreadsheet.doc.func.FunctionException;

public class SumCountAccumulator
    implements Accumulator {

  // instance fields
  protected double sum;
  protected int count;

  @Override
  public void accumulate(boolean rtl, CellAttributeAccessor accessor)
      throws FunctionException {
    if (accessor.isBold()) {
      throw new FunctionException(ErrorCode.lookupCode(accessor.getByteValue()));
    }
    sum += accessor.getDoubleValue();
    ++count;
  }
  
  public final double getSum() {
    return sum;
  }
  
  /**
   * The int count is widened to double on return.
   */
  public final double getCount() {
    return count;
  }
  
  @Override
  public byte getKind() {
    return 4;
  }
}
