/*
 * Computes the square root of its single argument. invoke coerces args[0] to a double with the
 * workbook's conversion flag and calls squareRoot. A FunctionException becomes an ErrorCode with
 * its m_error, and any other Throwable is logged and yields error code 2.
 */
package com.tf.spreadsheet.doc.func.basic.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.OperandCoercion;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class SQRT extends BaseFunction {
  
  public SQRT() {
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
      final double theNumber = OperandCoercion.toNumber(book, flag, false, args[0]);
      final double result = squareRoot(theNumber);
      return new Double(result);
    } catch (final FunctionException functionException) {
      return new ErrorCode(functionException.m_error);
    } catch (final Throwable e) {
      TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
    }
    return new ErrorCode((byte) 2);
  }

  private static synchronized final double squareRoot(final double x) throws FunctionException {
    // check the range here...
    if (x < 0.0) {
      throw new FunctionException((byte) 5);
    }
    final double result = Math.sqrt(x);
    // Reached for positive infinity or NaN input, both of which pass the range test.
    if (Double.isInfinite(result) || Double.isNaN(result)) {
      throw new FunctionException((byte) 5);
    }
    return result;
  }
}
