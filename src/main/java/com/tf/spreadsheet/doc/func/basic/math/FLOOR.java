/*
 * Rounds a number toward zero to a multiple of a significance, both taken from the two arguments.
 * invoke coerces each one with the workbook's conversion flag and checks their signs and zero. It
 * then works on absolute values and restores the sign at the end. FunctionException codes become
 * ErrorCode results; other Throwables are logged and give error code 2.
 */
package com.tf.spreadsheet.doc.func.basic.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.OperandCoercion;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class FLOOR extends BaseFunction {
  
  public FLOOR() {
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
      final boolean flag  = book.getFunctionTable().getConversionFlag();
      final double number = OperandCoercion.toNumber(book, flag, false, args[0]);
      final double significance = OperandCoercion.toNumber(book, flag, false, args[1]);
      final boolean negativeValue = number < 0;
      final boolean negativeSignificance = significance < 0;
      // Number and significance must share a sign, so FLOOR(5, -2) gives error 5; zero counts as
      // non-negative.
      if (negativeValue != negativeSignificance) {
        throw new FunctionException((byte) 5);
      }
      double result = 0.0;
      // A zero significance is accepted only for a zero number, which gives 0; FLOOR(3, 0) yields
      // error 1.
      if (0.0 == significance) {
        if (0.0 != number)
          throw new FunctionException((byte) 1);
        result = 0.0;
      } else {
        // Example FLOOR(-7.5, -2): the quotient is 7.5 / 2 = 3.75, its floor is 3, 3 * 2 = 6, and
        // the result is negated to -6.
        final double dividend = Math.abs(number);
        final double divisor  = Math.abs(significance);
        final double quotient = dividend / divisor;
        double integral = Math.floor(quotient);
        double leftOver = quotient - integral;
        if ( !negativeValue && leftOver < 0.0 ) {
          integral += 1.0;
        }
        result = integral * divisor;
        if ( negativeValue ) {
          result = -result;
        }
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
