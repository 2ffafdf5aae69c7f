/*
 * Turns the first argument into text, parses it as a date with the workbook's date-input parser
 * under the workbook's 1904 date-system flag, and returns the whole-day serial as a Double. invoke
 * converts the argument and turns FunctionException codes into ErrorCode values, logging any other
 * failure as code 2. parseDate does the parsing.
 */
package com.tf.spreadsheet.doc.func.standard.date;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class DATEVALUE extends FFunction {
  
  private static final int[] argTypes = {
    1,
  };
  
  public DATEVALUE() {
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
      boolean datesystem = wb.getFunctionTable().isDate1904();
      SingleValueFunction arg = getTextConverter(wb);
      arg.setFlags(sheet, row, col);
      String value = arg.toText(args[0]);
      ret = new Double(parseDate(wb, datesystem, value));    
    } catch (FunctionException e) {
        ret = new ErrorCode(e.m_error);
    } catch (Throwable e) {
      TFLog.trace(Category.CALC, e.getMessage(), e);
        ret = new ErrorCode((byte) 2);
    }

    return ret;
  }

  /**
   * Any parser exception becomes error code 2. The cast to int drops the fraction, so a parsed
   * 45000.75 yields 45000. The method is synchronized on the class.
   */
  private synchronized static int parseDate(WorkbookDocument wb, boolean datesystem, String value) throws FunctionException {
    double serial;
    try {
      serial = wb.styleOverride.parseDateInput(value, datesystem); 
      
    } catch (Exception e) {
      throw new FunctionException((byte) 2);
    }
    
    return (int) serial;   
  }
}
