/*
 * Returns the absolute value of its single argument. invoke coerces args[0] to a double with the
 * workbook's conversion flag and returns Math.abs of it as a Double. A FunctionException becomes
 * an ErrorCode carrying its m_error, and any other Throwable is logged and yields error code 2.
 */
package com.tf.spreadsheet.doc.func.basic.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.OperandCoercion;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class ABS extends BaseFunction {
  
  public ABS() {
    this.tableIndex = 0;
    this.argIndex = 1;
  }

  /**
   * One type code per parameter, so the array length matches the one argument read in invoke.
   */
  private static final int[] argumentTypes = new int[] {
      1, };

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
      return new Double(Math.abs(OperandCoercion.toNumber(book,
          book.getFunctionTable().getConversionFlag(), false, args[0])));
    } catch (final FunctionException functionException) {
      return new ErrorCode(functionException.m_error);
    } catch (final Throwable e) {
      TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
    }
    return new ErrorCode((byte) 2);
  }
}
