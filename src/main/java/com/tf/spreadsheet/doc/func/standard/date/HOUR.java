/*
 * Extracts the hour of day, 0 to 23, from a date serial number. invoke turns the first argument
 * into a double with the default converter bound to the calling cell, reads the workbook's 1904
 * date-system flag, and hands both to getHour. getHour validates the serial, converts it to a
 * Calendar and reads HOUR_OF_DAY. FunctionException codes come back as ErrorCode values, and other
 * failures are logged and become code 2.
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

public class HOUR extends FFunction {
  
  private static final int[] argTypes = {
    1,
  };
  
  public HOUR() {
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
      datearg.setIndexes(sheet, row, col);
      double date = datearg.toDouble(args[0]);
      boolean datesystem = wb.getFunctionTable().isDate1904();
      ret = new Double(getHour(datesystem, date));
    } catch (FunctionException e) {
        ret = new ErrorCode(e.m_error);
    } catch (Throwable e) {
      TFLog.trace(Category.CALC, e.getMessage(), e);
        ret = new ErrorCode((byte) 2);
    }

    return ret;
  }

  /**
   * A serial that isValidSerial rejects gives error code 5, while a failed Calendar conversion
   * gives code 2. The int field is widened to double. The method is synchronized on the class.
   */
  private synchronized static double getHour(boolean datesystem, double date) throws FunctionException {
    double hour;
    try {
      if (SpreadsheetDateConverter.isValidSerial(datesystem, date)) {
        Calendar null_serial = SpreadsheetDateConverter.serialToCalendar(datesystem, date);
        hour = null_serial.get(Calendar.HOUR_OF_DAY);
      } else {
        throw new FunctionException((byte) 5);
      }
    } catch (SerialNumberConversionException e) {
      throw new FunctionException((byte) 2);
    }
    
    return hour;    
  }
}
