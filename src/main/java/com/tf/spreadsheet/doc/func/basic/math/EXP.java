/*
 * Evaluates e raised to the power of its single argument. invoke coerces args[0] to a double with
 * the workbook's conversion flag and passes it to exponential, which throws when the result cannot
 * be represented. That FunctionException becomes an ErrorCode with its m_error, while any other
 * Throwable is logged and ends in error code 2.
 */
package com.tf.spreadsheet.doc.func.basic.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.OperandCoercion;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class EXP extends BaseFunction {

  public EXP() {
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
      final double x = OperandCoercion.toNumber(book, book.getFunctionTable().getConversionFlag(), false, args[0]);
      return new Double(exponential(x));
    } catch (final FunctionException functionException) {
      return new ErrorCode(functionException.m_error);
    } catch (final Throwable error) {
      TFLog.trace(TFLog.Category.CALC, error.getMessage(), error);
    }
    return new ErrorCode((byte) 2);
  }

  /**
   * Math.exp overflows to infinity above about 709.78, so EXP(710) reports error 5 instead of
   * Infinity; a NaN input gives NaN and the same error.
   */
  private static synchronized final double exponential(final double x) throws FunctionException {
    final double result = Math.exp(x);
    if (Double.isInfinite(result) || Double.isNaN(result)) {
      throw new FunctionException((byte) 5);
    }
    return result;
  }  
}
