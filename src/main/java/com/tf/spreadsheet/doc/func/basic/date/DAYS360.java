/*
 * Counts the days between two date serials on a 360-day year of twelve 30-day months. invoke
 * converts the first two arguments to numbers and reads an optional third argument as a flag
 * through a CriteriaMatcher. countDays360 turns both serials into calendars, adjusts the
 * day-of-month values by either the US or the European rule, and then takes a weighted difference
 * of year, month and day. A FunctionException keeps its code as an ErrorCode; anything else is
 * logged and becomes ErrorCode 2.
 */
package com.tf.spreadsheet.doc.func.basic.date;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.format.SerialNumberConversionException;
import com.tf.spreadsheet.doc.format.SpreadsheetDateConverter;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.CriteriaMatcher;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DAYS360 extends FFunction {

    private static final int[] argTypes = { 1, 1, 1 };

    public DAYS360() {
        argIndex = 1;
        tableIndex = 12;
        returnType = 8;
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
    protected final Object invoke(WorkbookDocument document, Object args[], int rowIndex, int columnIndex, int sheetIndex, int operandIndex, int arrayCols, byte arrayType, boolean isArrayType) {
        Object result = null;
        boolean is1904 = document.getFunctionTable().isDate1904();
        try {
            ArgumentConverter converter = getNumericConverter(document);
            converter.setIndexes(rowIndex, columnIndex, sheetIndex);
            double serial1 = converter.toDouble(args[0]);
            double serial2 = converter.toDouble(args[1]);
            boolean isEuro = false;
            // The method flag is read only when exactly three arguments are given; a null third
            // argument or only two arguments selects the US rule.
            if (args.length == 3) {
                CriteriaMatcher matcher = getRefFunctions(document);
                matcher.setRange(rowIndex, columnIndex, sheetIndex);
                isEuro = (args[2] == null) ? false : matcher.matches(args[2]);
            }
    
            result = new Double(countDays360(is1904, serial1, serial2, isEuro));
        } catch (FunctionException ex) {
            result = new ErrorCode(ex.m_error);
        } catch (Throwable e) {
            TFLog.trace(Category.CALC, e.getMessage(), e);
            result = new ErrorCode((byte) 2);
        }
        return result;
    }
    
    public static double countDays360(boolean is1904, double serial1, double serial2, boolean isEuro) throws FunctionException {
        Calendar date1 = null;
        Calendar date2 = null;

        try {
            date1 = SpreadsheetDateConverter.serialToCalendar(is1904, serial1);
            date2 = SpreadsheetDateConverter.serialToCalendar(is1904, serial2);
        } catch (SerialNumberConversionException e) {
            // A serial that cannot be turned into a calendar date gives error code 5.
            throw new FunctionException((byte) 5);
        }
        int beginningYear = date1.get(Calendar.YEAR);
        int beginningMonth = date1.get(Calendar.MONTH) + 1;
        int beginningDay = date1.get(Calendar.DAY_OF_MONTH);
        int endYear = date2.get(Calendar.YEAR);
        int endMonth = date2.get(Calendar.MONTH) + 1;
        int endDay = date2.get(Calendar.DAY_OF_MONTH);
        // Leap status comes from the start year only and is used only by the February rule below.
        boolean isLeap = new GregorianCalendar().isLeapYear(beginningYear);
        if (isEuro == false) {
            // Under the US rule the start day is adjusted first because the end-day rule depends
            // on it: a start on the 31st or on the last day of February becomes the 30th.
            if (beginningDay == 31) {
                beginningDay = 30;
            }
            if (beginningMonth == 2) {
                if (isLeap) {
                    if (beginningDay == 29) {
                        beginningDay = 30;
                    }
                } else {
                    if (beginningDay == 28) {
                        beginningDay = 30;
                    }
                }
            }
            // An end on the 31st rolls to the 1st of the next month, and into the next year after
            // December, when the start is before the 30th; otherwise it becomes the 30th. For
            // example, Jan 15 to Mar 31 gives an end of Apr 1, so 3*30 + 1 - 15 = 76.
            if (endDay == 31) {
                if (beginningDay < 30) {
                    endDay = 1;
                    endMonth++;
                    if (endMonth == 13) {
                        endYear++;
                        endMonth = 1;
                    }
                } else {
                    endDay = 30;
                }
            }
        } else {
            // Under the European rule any 31st, at the start or the end, simply becomes the 30th.
            if (beginningDay == 31) {
                beginningDay = 30;
            }
            if (endDay == 31) {
                endDay = 30;
            }
        }
        // A date in January or February 1900 has its day reduced by one before the difference is
        // taken; each side is adjusted on its own.
        int bugBuffer1 = 0;
        int bugBuffer2 = 0;
        if (beginningYear == 1900) {
            if (beginningMonth < 3) {
                bugBuffer1 = 1;
            }
        }
        if (endYear == 1900) {
            if (endMonth < 3) {
                bugBuffer2 = 1;
            }
        }
        // Each year counts 360 days and each month 30. For example, Jan 30 to Mar 31 under the US
        // rule gives an end day of 30 and 0*360 + 2*30 + 30 - 30 = 60.
        int result = (endYear - beginningYear) * 12 * 30
                + (endMonth - beginningMonth) * 30
                + (endDay - bugBuffer2)
                - (beginningDay - bugBuffer1);

        return result;
    }
}
