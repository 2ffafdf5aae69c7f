/*
 * Extracts the second, 0 to 59, from a date serial number. invoke reads the workbook's 1904
 * date-system flag, converts the first argument to a double with the default converter set to the
 * calling cell, and passes both to getSecond. getSecond validates the serial, builds a Calendar
 * and reads Calendar.SECOND. FunctionException codes become ErrorCode values, and any other
 * failure is logged and becomes code 2.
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

public class SECOND extends FFunction {
  
  private static final int[] argTypes = {
    1,
  };
  
  public SECOND() {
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
      ret = new Double(getSecond(datesystem, date));    
    } catch (FunctionException e) {
        ret = new ErrorCode(e.m_error);
    } catch (Throwable e) {
      TFLog.trace(Category.CALC, e.getMessage(), e);
        ret = new ErrorCode((byte) 2);
    }

    return ret;
  }

  /**
   * An invalid serial gives error code 5, and a failed Calendar conversion gives code 2. The int
   * field is returned as a double. The method is synchronized on the class.
   */
  private static synchronized double getSecond(boolean datesystem, double date) throws FunctionException {
    double second;
    try {
      if (SpreadsheetDateConverter.isValidSerial(datesystem, date)) {
        Calendar null_serial = SpreadsheetDateConverter.serialToCalendar(datesystem, date);
        second = null_serial.get(Calendar.SECOND);
      } else {
        throw new FunctionException((byte) 5);
      }
    } catch (SerialNumberConversionException e) {
      throw new FunctionException((byte) 2);
    }    
    
    return second;
  }  
}
