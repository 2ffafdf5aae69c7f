/*
 * Computes the base-10 logarithm of its single argument. invoke coerces args[0] to a double with
 * the workbook's conversion flag and calls log10. A FunctionException is returned as an ErrorCode
 * with its m_error, and any other Throwable is logged and yields error code 2.
 */
package com.tf.spreadsheet.doc.func.basic.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.OperandCoercion;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class LOG10 extends BaseFunction {

  public LOG10() {
    this.tableIndex = 0;
    this.argIndex = 1;
  }

  private static final int[] argumentTypes = {
    1 };

  @Override
  public final int[] getArgTypes() {
    return argumentTypes;
  }

  @Override
  public final int getMinArgs() {
    return 1;
  }

  @Override
  protected final Object invoke(final WorkbookDocument book, final Object[] args, final int row, final int col, final int sheet,
      final int targetIndex, final int operandSaveRow, final byte operandSaveIndex,
      final boolean isDouble) {
    try {
      final boolean flag = book.getFunctionTable().getConversionFlag();
      final double x = OperandCoercion.toNumber(book, flag, false, args[0]);
      final double result = LOG10.log10(x);
      return new Double(result);
    } catch (final FunctionException functionException) {
      return new ErrorCode(functionException.m_error);
    } catch (final Throwable error) {
      TFLog.trace(TFLog.Category.CALC, error.getMessage(), error);
    }
    return new ErrorCode((byte) 2);
  }

  private static synchronized final double log10(final double x) throws FunctionException {
    // check the range...
    if (x <= 0.0) {
      throw new FunctionException((byte) 5);
    }
    // calculate it...
    final double result = Math.log(x) / Math.log(10.0);
    // check the result...
    if (Double.isInfinite(result) || Double.isNaN(result)) {
      throw new FunctionException((byte) 5);
    }
    return result;
  }
}
