/*
 * Returns the day of the month for a date serial number. invoke converts the first argument to a
 * double with the default converter, reads the workbook's 1904 date-system flag, and passes both
 * to SpreadsheetDateConverter.dayOfMonth.
 */
package com.tf.spreadsheet.doc.func.standard.date;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.format.SpreadsheetDateConverter;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class DAY extends FFunction {
  
  private static final int[] argTypes = {
    1,
  };
  
  public DAY() {
    tableIndex = 0;
    argIndex = 1;
  }
  
  @Override
  public final int[] getArgTypes() {
    return argTypes;
  }
  
  @Override
  public final int getMinArgs() {
    return 1;
  }
  
  @Override
  protected final Object invoke(WorkbookDocument wb, Object[] args, int sheet, int row, int col, int len, int offset, byte type,
      boolean small) {
    Object ret;
    try {
      ArgumentConverter datearg = getDefaultConverter(wb);
      // The converter is given the calling cell's sheet, row and column before it converts the
      // argument.
      datearg.setIndexes(sheet, row, col);
      double date = datearg.toDouble(args[0]);
      boolean datesystem = wb.getFunctionTable().isDate1904();
      ret = new Double(getDayOfMonth(datesystem, date));      
    } catch (FunctionException e) {
        // A FunctionException keeps its own code. Any other Throwable is logged under the calc
        // category and becomes error code 2.
        ret = new ErrorCode(e.m_error);
    } catch (Throwable e) {
      TFLog.trace(Category.CALC, e.getMessage(), e);
        ret = new ErrorCode((byte) 2);
    }

    return ret;
  }

  /**
   * Any exception from dayOfMonth, such as for a serial it rejects, is turned into error code 5.
   */
  private static int getDayOfMonth(boolean datesystem, double date) throws FunctionException {
    try {
      return SpreadsheetDateConverter.dayOfMonth(datesystem, date); 
    } catch (Exception e) {
      throw new FunctionException((byte) 5);
    }
  }
}
