/*
 * Adds each visited cell's double value into the sum field, which callers read once accumulation
 * is done. A cell whose isBold flag is set ends the pass instead, with a FunctionException
 * carrying the error code looked up from that cell's byte value.
 */
package com.tf.spreadsheet.doc.func.basic.math;

import com.tf.spreadsheet.doc.CellAttributeAccessor;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.Accumulator;
import com.tf.spreadsheet.doc.func.FunctionException;

final class SumAccumulator
  implements Accumulator
{
  double sum;
  
  private SumAccumulator() {}
  
  SumAccumulator(byte unused)
  {
    this();
  }
  
  @Override
  public final void accumulate(boolean flag, CellAttributeAccessor cell)
    throws FunctionException
  {
    if (cell.isBold()) {
      throw new FunctionException(ErrorCode.lookupCode(cell.getByteValue()));
    }
    double d = cell.getDoubleValue();
    this.sum += d;
  }
  
  @Override
  public final byte getKind()
  {
    return 36;
  }
}
