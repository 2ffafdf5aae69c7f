/*
 * Computes the natural logarithm of its single argument. invoke coerces args[0] to a double with
 * the workbook's conversion flag and hands it to naturalLog. A FunctionException from there
 * becomes an ErrorCode carrying m_error; any other Throwable is logged and gives error code 2.
 */
package com.tf.spreadsheet.doc.func.basic.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.OperandCoercion;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class LN extends BaseFunction {
  
  public LN() {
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
      final double result = LN.naturalLog(x);
      return new Double(result);
    } catch (final FunctionException functionException) {
      return new ErrorCode(functionException.m_error);
    } catch (final Throwable e) {
      TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
    }
    return new ErrorCode((byte) 2);
  }

  private static synchronized final double naturalLog(final double x) throws FunctionException {
    // check the range...
    if (x <= 0.0) {
      throw new FunctionException((byte) 5);
    }
    final double result = Math.log(x);
    // Still reached for a positive infinite input, whose log is infinite, and for NaN, which
    // passes the x <= 0.0 test.
    if (Double.isInfinite(result) || Double.isNaN(result)) {
      throw new FunctionException((byte) 5);
    }
    return result;
  }
}
