package com.tf.spreadsheet.doc.func.extended.date;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.format.SpreadsheetDateConverter;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Returns the serial number of the date that is the indicated number of months before or after 
 * the start date. Use EDATE to calculate maturity dates or due dates that fall on the same day 
 * of the month as the date of issue. The months argument is converted to an integer.
 *
 */
public class EDATE extends FFunction {
    private static final int[] argumentTypes = {3, 3};
    private static final int[] altArgumentTypes = {1, 1};
    
    public EDATE() {
        tableIndex = 1;
        argIndex = 1;
    }
    

    @Override
    public final int[] getArgTypes() {
        return argumentTypes;
    }

    @Override
    public final int[] getParamTypes() {
        return altArgumentTypes;
    }
    
    @Override
    public final int getMinArgs() {
        return 1;
    }
        
    @Override
    protected final Object invoke(WorkbookDocument doc,
        Object[] args, int row, int col, int sheet,
        int ext1, int ext2, byte baseType, boolean getArray
    ) {
        Object result;
        try {
            ArgumentConverter conv = getNumericConverter(doc);
            conv.setIndexes(row, col, sheet, 4194304, 0);
            double sd = conv.toDouble(args[0]);
            // The month count is rounded, so 1.5 months is treated as 2.
            int mo = roundToInt(conv.toDouble(args[1]));
            boolean lotus123 = doc.getFunctionTable().isDate1904();
            result = new Double(addMonths(lotus123, sd, mo));
        } catch (FunctionException e) {
            result = new ErrorCode(e.m_error);
        } catch (Throwable t) {
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);

            result = new ErrorCode((byte) 2);
        }
        return result;
    }


    private static double addMonths( boolean dateLimits, double serialDate, int monthsOffset )
        throws FunctionException {
        try {
            // Add a number of months to a date.
            int deltaYears, deltaMonths, month, year, day;
            // Convert serialDate to year, month and day, add offset to year, month, clipping
            // the days to the last day of the respective month and convert back to a serial 
            // date.
            int[] ymdd = SpreadsheetDateConverter.serialToDateParts(dateLimits, serialDate);
            year = ymdd[1]; month = ymdd[2]; day = ymdd[3];
            boolean endOfMonth = false;

            if (monthsOffset < 0) {
                deltaMonths = monthsOffset + month;
                // Going back to month 0 or earlier borrows years, e.g. month 3 minus 5 gives
                // deltaMonths -2, year-1, then 10.
                if (deltaMonths <= 0) {
                    // When deltaMonths is an exact negative multiple of 12, such as -12, the
                    // remainder is 0 and adding 12 gives December of year-2.
                    deltaYears = deltaMonths / 12 + year - 1;
                    deltaMonths = deltaMonths % 12;
                    deltaMonths += 12;
                } else {
                    deltaYears = year;
                    deltaMonths = deltaMonths % 12;
                }
            } else {
                // The zero-based month keeps the division exact, e.g. month 11 plus 3 gives 13, so
                // year+1 and month 2.
                deltaMonths = (month + monthsOffset - 1);
                deltaYears = year + deltaMonths / 12;
                deltaMonths = deltaMonths % 12 + 1;
                if (day == 0) {
                    // If this day is the end of the month, mark this and return to the last
                    // day of the month later on.
                    endOfMonth = true; deltaMonths--;
                }
            }

            // If day is near the end of the month, we must clip it to the number of
            // days in respective month.
            if (day >= 28) {
                day = Math.min(day, SpreadsheetDateConverter
                        .daysInMonth(deltaYears, deltaMonths, dateLimits));
                endOfMonth = SpreadsheetDateConverter.daysInMonth(deltaYears, deltaMonths, 
                	dateLimits) == day;
            }
            // If we selected the end of the month, get the day to the end of the 
            // new month.
            if (endOfMonth) {
                day = SpreadsheetDateConverter.daysInMonth(deltaYears, deltaMonths, dateLimits);
            }

            // Convert it back to serial date.
            serialDate = SpreadsheetDateConverter.dateToSerial(dateLimits, deltaYears, deltaMonths, day);

            return serialDate;
        }catch(Exception e){
            // Any conversion failure, such as a date out of range, is reported as error 5.
            throw new FunctionException((byte) 5);
        }
    }

}
