/*
 * Implements a three-argument function that turns year, month and day numbers into a date serial.
 * invoke converts each argument to a number, passes it through roundToInt and hands the three
 * values to toSerial. toSerial folds the month into the year and then offsets from the first of
 * that month by the day. A FunctionException raised along the way becomes an ErrorCode carrying
 * its code; any other failure is logged and becomes ErrorCode 2. toSerial is public and static, so
 * it can be called without a DATE instance.
 */
package com.tf.spreadsheet.doc.func.basic.date;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.format.SpreadsheetDateConverter;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class DATE extends FFunction {

    private static final int[] argTypes = { 1, 1, 1 };

    public DATE() {
        argIndex = 1;
        tableIndex = 10;
        argCount = 14;
        returnType = 1;
    }

    @Override
    public final int[] getArgTypes()  {
        return argTypes;
    }

    @Override
    public final int getMinArgs() {
        return 1;
    }

    @Override
    protected final Object invoke(WorkbookDocument document, Object args[], int rowIndex, int columnIndex, int sheetIndex, int operandIndex, int arrayCols, byte arrayType, boolean isArrayType) {
        Object result = null;
        boolean is1904 = document.getFunctionTable().isDate1904();
        try {
            ArgumentConverter converter = getNumericConverter(document);
            converter.setIndexes(rowIndex, columnIndex, sheetIndex);
            int year = roundToInt(new Double(converter.toDouble(args[0])));
            int month = roundToInt(new Double(converter.toDouble(args[1])));
            int day = roundToInt(new Double(converter.toDouble(args[2])));
            result = new Double(toSerial(is1904, year, month, day));
        } catch (FunctionException ex) {
            result = new ErrorCode(ex.m_error);
        } catch (Throwable e) {
            TFLog.trace(Category.CALC, e.getMessage(), e);
            result = new ErrorCode((byte) 2);
        }
        return result;
    }
    
    public static double toSerial(boolean is1904, int year, int month, int day) throws FunctionException {
        if (year < 0 || year > 9999 || month > 32766 || month < -32768) {
            throw new FunctionException((byte) 5);
        }
        if (day > 32767 || day < -32768) {
            day = 32767;
        }
        // A year from 0 to 1899 is read as an offset from 1900, so 108 becomes 2008; the check
        // below rejects a result past 9999.
        if (year < 1900) {
            year += 1900;
        }
        if (year > 9999) {
            throw new FunctionException((byte) 5);
        }
        int serial;
        try {
            int temp1 = 0;
            int temp2 = 0;
            // Month overflow is folded into the year so that month ends in 1..12: month 14 gives
            // temp1 1 and month 2, one year later, while month 12 gives temp1 1 - 1 = 0 and stays
            // December of the same year.
            if (month >= 0) {
                temp1 = month / 12;
                temp2 = month % 12;
                if (temp2 == 0) {
                    temp1 -= 1;
                    month = 12;
                } else {
                    month = temp2;
                }
            } else {
                // Java division truncates toward zero, so a negative month needs one more year
                // back. Month 0 gives December of the previous year, and month -1 gives temp1 0 -
                // 1 = -1 and month 12 + (-1) = 11, November of the previous year.
                temp1 = month / 12;
                temp2 = month % 12;
                if (temp2 == 0) {
                    temp1 -= 1;
                    month = 12;
                } else {
                    temp1 -= 1;
                    month = 12 + temp2;
                }
            }
            year += temp1;
            // The serial of the first of the resulting month is taken and the day added as an
            // offset, so day 0 lands on the last day of the previous month and day 32 runs into
            // the following month.
            serial = (int) SpreadsheetDateConverter.dateTimeToSerial(is1904, year, month, 1, 0, 0, 0, 0);
            serial += day - 1;
            if (serial < 0 || serial > 2.958465857869699E06) {
                throw new FunctionException((byte) 5);
            }
        } catch (Exception e) {
            // Every failure in the block, including the range check just above, surfaces as error
            // code 5.
            throw new FunctionException((byte) 5);
        }
        return serial;
    }
}
