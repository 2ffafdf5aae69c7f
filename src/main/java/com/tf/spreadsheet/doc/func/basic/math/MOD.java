/*
 * Returns the remainder of dividing the first argument by the second. invoke coerces both
 * arguments with the workbook's conversion flag and rejects a zero divisor. It takes a whole
 * multiple of the divisor from INT.floorValue and Math.floor and subtracts it from the number.
 * FunctionException codes become ErrorCode results; other Throwables are logged and give error
 * code 2.
 */
package com.tf.spreadsheet.doc.func.basic.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.OperandCoercion;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.math.INT;

public class MOD extends BaseFunction {
  
  public MOD() {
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
      final double divisor = OperandCoercion.toNumber(book, flag, false, args[1]);
      // MOD(5, 0) yields error 1 here before any division takes place.
      if (0.0 == divisor) {
        throw new FunctionException((byte) 1);
      }
      // get multiple...
      final double multiple = INT.floorValue(number / divisor);
      // With a multiple of -3 for MOD(-7, 3), the result is -7 - 3 * -3 = 2, so a floored multiple
      // gives the remainder the divisor's sign.
      final double result = number - divisor * Math.floor(multiple);
      return new Double(result);
    } catch (final FunctionException functionException) {
      return new ErrorCode(functionException.m_error);
    } catch (final Throwable e) {
      TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
    }
    return new ErrorCode((byte) 2);
  }
}
