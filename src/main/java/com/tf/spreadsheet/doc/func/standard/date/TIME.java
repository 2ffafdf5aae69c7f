/*
 * Builds a time serial from hour, minute and second arguments. invoke converts each of the three
 * arguments to a Double with the default converter set to the calling cell and rounds it with
 * roundToInt. makeSerialTime then range-checks the parts and asks
 * SpreadsheetDateConverter.dateToSerial for the serial.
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

public class TIME extends FFunction {
  
  private static final int[] argTypes = {
    1, 1, 1,
  };
  
  public TIME() {
    paramKind = 1;
    tableIndex = 10;
    argCount = 19;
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
      ArgumentConverter converter = getDefaultConverter(wb);
      converter.setIndexes(sheet, row, col);
      // Three arguments are read here. With fewer, the array index exception is caught by the
      // Throwable handler and yields code 2.
      Double hourValue = converter.toDouble(args[0]); 
      int hour = roundToInt(hourValue);
      Double minuteValue = converter.toDouble(args[1]);
      int minute = roundToInt(minuteValue);
      Double secondValue = converter.toDouble(args[2]);
      int second = roundToInt(secondValue);
      ret = new Double(makeSerialTime(hour, minute, second));
    } catch (FunctionException e) {
        ret = new ErrorCode(e.m_error);
    } catch (Throwable e) {
      TFLog.trace(Category.CALC, e.getMessage(), e);
        ret = new ErrorCode((byte) 2);
    }

    return ret;
  }
  
  /**
   * hour must lie in 0 to 32767 (Short.MAX_VALUE), so an hour of 40000 fails before any
   * conversion. minute and second have only the upper bound, so negative values reach
   * dateToSerial. A negative serial, or any exception from dateToSerial, gives code 5.
   */
  private static double makeSerialTime(int hour, int minute, int second) throws FunctionException {

    if (hour < 0 || hour > Short.MAX_VALUE || minute > Short.MAX_VALUE || second > Short.MAX_VALUE) {
      throw new FunctionException((byte) 5);
    }

    try {
      double time = SpreadsheetDateConverter.dateToSerial(hour, minute, second);
      if (time >= 0) {
        return time;
      } else {
        throw new FunctionException((byte) 5);
      }
    } catch (Exception e) {
      throw new FunctionException((byte) 5);
    }

  }  
}
