/*
 * Extracts the minute, 0 to 59, from a date serial number. invoke reads the workbook's 1904
 * date-system flag, turns the first argument into a double with the default converter bound to the
 * calling cell, and passes both to getMinute. getMinute validates the serial, converts it to a
 * Calendar and reads Calendar.MINUTE. FunctionException codes come back as ErrorCode values, and
 * any other failure is logged and becomes code 2.
 */
package com.tf.spreadsheet.doc.func.standard.date;

import java.util.Calendar;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.format.SerialNumberConversionException;
import com.tf.spreadsheet.doc.format.SpreadsheetDateConverter;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class MINUTE extends FFunction {
  
  private static final int[] argTypes = {
    1,
  };
  
  public MINUTE() {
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
      boolean datesystem = wb.getFunctionTable().isDate1904();
      ArgumentConverter datearg = getDefaultConverter(wb);
      datearg.setIndexes(sheet, row, col);
      double date = datearg.toDouble(args[0]); 
      ret = new Double(getMinute(datesystem, date));
    } catch (FunctionException e) {
        ret = new ErrorCode(e.m_error);
    } catch (Throwable e) {
      TFLog.trace(Category.CALC, e.getMessage(), e);
      ret = new ErrorCode((byte) 2);
    }

    return ret;
  }

  /**
   * A serial rejected by isValidSerial and a SerialNumberConversionException both give error code
   * 5 here. The method is synchronized on the class.
   */
  private synchronized static int getMinute(boolean datesystem, double date) throws FunctionException {
    try {
      if (SpreadsheetDateConverter.isValidSerial(datesystem, date)) {
        Calendar null_serial = SpreadsheetDateConverter.serialToCalendar(datesystem, date);
        return null_serial.get(Calendar.MINUTE);
      } else {
        throw new FunctionException((byte) 5);
      }
    } catch (SerialNumberConversionException e) {
      throw new FunctionException((byte) 5);
    }
  }
}
