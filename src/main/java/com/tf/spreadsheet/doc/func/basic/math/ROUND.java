/*
 * Rounds a number to a given count of decimal places. invoke coerces both arguments with the
 * workbook's conversion flag and turns the digit count into an int through the inherited
 * roundToInt. It then calls the public static roundToDigits. FunctionException codes become
 * ErrorCode results; other Throwables are logged and give error code 2.
 */
package com.tf.spreadsheet.doc.func.basic.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.OperandCoercion;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.math.BigDecimal;

public class ROUND extends BaseFunction {

  public ROUND() {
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
      final double number = OperandCoercion.toNumber(book, flag, false, args[0]);
      final double numDigits = OperandCoercion.toNumber(book, flag, false, args[1]);
      final int digits = roundToInt(Double.valueOf(numDigits));
      final double result = ROUND.roundToDigits(number, digits);
      return new Double(result);
    } catch (final FunctionException functionException) {
      return new ErrorCode(functionException.m_error);
    } catch (final Throwable e) {
      TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
    }
    return new ErrorCode((byte) 2);
  }

  public static final double roundToDigits(final double value, int digits)
  throws FunctionException {
    // Digit counts above 15 are clamped. Negative counts pass through, so ROUND(1234.5, -2) sets
    // scale -2 and gives 1200.
    if (digits > 15) {
      // at most 15 decimal places
      digits = 15;
    }
    // Building from Double.toString rounds the shortest decimal form: 2.675 becomes "2.675" and
    // rounds half up to 2.68, whereas its exact binary value lies just below 2.675. A NaN or
    // infinite value makes this constructor throw NumberFormatException.
    BigDecimal bd = new BigDecimal(Double.toString(value));
    bd = bd.setScale(digits, BigDecimal.ROUND_HALF_UP);
    final double result = bd.doubleValue();
    if (Double.isInfinite(result) || Double.isNaN(result)) {
      throw new FunctionException((byte) 5);
    }
    return result;
  }
}
