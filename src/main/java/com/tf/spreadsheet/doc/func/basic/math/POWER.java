/*
 * Raises the first argument to the power of the second. invoke coerces both values with the
 * workbook's conversion flag and rejects 0 to the power 0. Otherwise it returns Math.pow unless
 * the result is infinite or NaN. FunctionException codes become ErrorCode results; other
 * Throwables are logged and give error code 2.
 */
package com.tf.spreadsheet.doc.func.basic.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.OperandCoercion;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class POWER extends BaseFunction {

  public POWER() {
    this.tableIndex = 1;
    this.argIndex = 1;
    this.paramKind = 1;
  }

  private static final int[] argumentTypes = {
    1,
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
      final double n = OperandCoercion.toNumber(book, flag, false, args[1]);
      // Math.pow(0, 0) would return 1, so this case is caught first and reported as error 5.
      if (x == 0.0 && n == 0.0) {
        throw new FunctionException((byte) 5);
      }
      // A zero base with a negative exponent, such as POWER(0, -1), gives infinity and so also
      // ends in error 5.
      final double result = Math.pow(x, n);
      // Overflow and a NaN result such as POWER(-8, 0.5) both give error 5.
      if (Double.isInfinite(result) || Double.isNaN(result)) {
        throw new FunctionException((byte) 5);
      }
      return new Double(result);
    } catch (final FunctionException functionException) {
      return new ErrorCode(functionException.m_error);
    } catch (final Throwable e) {
      TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
    }
    return new ErrorCode((byte) 2);
  }
}
