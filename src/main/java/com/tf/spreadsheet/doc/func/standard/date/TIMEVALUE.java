/*
 * Converts a text argument to a time-of-day fraction. invoke turns the first argument into text
 * with the text converter set to the calling cell and reads the workbook's 1904 date-system flag.
 * parseTime then runs the workbook's date-input parser and strips the whole days.
 * FunctionException codes become ErrorCode values, and other failures are logged and become code
 * 2.
 */
package com.tf.spreadsheet.doc.func.standard.date;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class TIMEVALUE extends FFunction {
  
  private static final int[] argTypes = {
    1,
  };  
  public TIMEVALUE() {
    tableIndex = 11;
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
      SingleValueFunction arg = getTextConverter(wb);
      arg.setFlags(sheet, row, col);
      String value = arg.toText(args[0]);
      boolean datesystem = wb.getFunctionTable().isDate1904();
      ret = new Double(parseTime(wb, datesystem, value));
    } catch (FunctionException e) {
        ret = new ErrorCode(e.m_error);
    } catch (Throwable e) {
      TFLog.trace(Category.CALC, e.getMessage(), e);
        ret = new ErrorCode((byte) 2);
    } 
    return ret;
  }


  // Keeps only the fractional (time of day) part of the parsed serial.
  private static synchronized double parseTime(WorkbookDocument wb, boolean datesystem, String value) 
      throws FunctionException {
    // Any parser exception becomes error code 2. The method is synchronized on the class.
    double serial;
    try {
      serial = wb.styleOverride.parseDateInput(value, datesystem);     
    } catch (Exception e) {
      throw new FunctionException((byte) 2);
    }
    
    // The (long) cast truncates toward zero, so 45000.75 gives 0.75 and a negative serial such as
    // -1.25 gives -0.25.
    return serial - (long) serial;
  }
}
