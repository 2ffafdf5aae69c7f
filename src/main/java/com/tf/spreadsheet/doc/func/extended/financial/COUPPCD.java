/*
 * Computes the coupon date that falls on or before a settlement date for a bond paying 1, 2 or 4
 * coupons a year, and returns it as a date serial number. invoke converts the cell arguments to
 * numbers, uses day basis 0 when the fourth argument is absent, and passes the workbook's 1904
 * date-system flag to previousCouponDate. That method anchors a candidate date on the maturity's
 * month and day in the settlement year and advances it by whole coupon periods. It then steps back
 * one period at a time until the candidate is not after the settlement, using daysInMonth to clamp
 * end-of-month days.
 */
package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.format.SerialNumberConversionException;
import com.tf.spreadsheet.doc.format.SpreadsheetDateConverter;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.FormulaConstants;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.util.GregorianCalendar;

/**
 * Returns the coupon date prior to the settlement date. 
 */
public class COUPPCD extends BaseFunction {
    private static final int argTypes[] = {3, 3, 3, 3};
    private static final int ArgKinds[] = {1, 1, 1, 1};
    /**
     * Indexed directly by month number 1 to 12, so slot 0 is unused; February holds 28 and
     * daysInMonth adds the leap day.
     */
    private static final int[] m_daysInMonth = {0,31,28,31,30,31,30,31,31,30,31,30,31};
    
    public COUPPCD() {
        tableIndex = 63;
        argIndex = 1;
        returnType = 1;
    }
    
    /** @return the argumentTypes */
    @Override
    public final int[] getArgTypes() {
        return argTypes;
    }

    @Override
    public final int[] getParamTypes() {
        return ArgKinds;
    }

    @Override
    public final int getMinArgs() {
        return 1;
    }

    /** @return the Result */
    @Override
    protected final Object invoke(WorkbookDocument doc, Object[] args, int sheetIndex, int rowIndex, int colIndex, int argc, int argv, byte context, boolean forArray) {
        Object result = null;
        try {
            ArgumentConverter conv = getNumericConverter(doc);
            conv.setIndexes(sheetIndex, rowIndex, colIndex, 0, 0);
            
            // 설명 : arg0 (Settlement)
            double settlement = conv.toDouble(args[0]);

            // 설명 : arg1 (maturity)
            double maturity = conv.toDouble(args[1]);
            
            // 설명 : arg2 (frequency)
            int frequency = roundToInt(conv.toDouble(args[2]));
            
            // 설명 : arg3 (day_Basis)
            int dateBasis = 0;
            // The day basis is read only when a fourth argument is present and is not a
            // FormulaConstants value; otherwise basis 0 is used.
            if (args.length == 4 && !(args[3] instanceof FormulaConstants)) {
                dateBasis = roundToInt(conv.toDouble(args[3]));
            }
            
            double ret = previousCouponDate(doc.getFunctionTable().isDate1904(), 
                    settlement,
                    maturity,
                    frequency,
                    dateBasis);

            result = new Double(ret);
        } catch (FunctionException e) {
            // A FunctionException carries its own error code into the cell result, while any other
            // failure is logged and turned into error code 2.
            result = new ErrorCode(e.m_error);
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            result = new ErrorCode((byte) 2);
        }

        return result;
    }
    
    /**
     * Calculates the previous coupon date.
     * @return in fact a serial number in double.
    */
    public static double previousCouponDate(boolean date1904, double settlement, double maturity, int frequency, int dateBasis) throws FunctionException {
        
        // Any argument outside its range, a settlement on or after maturity, or a date that cannot
        // be converted ends in error code 5.
        try {
            // Calculate only if the frequency has a correct data.
            if (frequency != 1 && frequency != 2 && frequency != 4) {
                throw new FunctionException((byte) 5);
            }
            
            // Calculate only if the dateBasis has a correct data.
            if (dateBasis < 0 || dateBasis > 4) {
                throw new FunctionException((byte) 5);
            }

            if (settlement >= maturity) {
                throw new FunctionException((byte) 5);
            }

            // Only whole days count, so times of day in either serial are dropped before the dates
            // are split into parts.
            double seria = Math.floor(settlement);
            double sera = Math.floor(maturity);

            double prevCouponDate;

            GregorianCalendar cal = new GregorianCalendar();

            int [] prevDate = SpreadsheetDateConverter.serialToDateParts(date1904, seria);
            int [] matDate  = SpreadsheetDateConverter.serialToDateParts(date1904, sera);
            // Index 1 of each part array is used as the year, 2 as the month and 3 as the day, as
            // the daysInMonth calls show; matLDay places the maturity's month and day in the
            // settlement's year, and castDate starts as those parts.
            double matLDay = SpreadsheetDateConverter.dateToSerial(date1904, prevDate[1], matDate[2], matDate[3]);
            int [] castDate = SpreadsheetDateConverter.serialToDateParts(date1904, matLDay);
    
            if (matLDay > seria) {
                matLDay = SpreadsheetDateConverter.dateToSerial(date1904, prevDate[1] - 1, matDate[2], matDate[3]);
            }
    
            // prevMonths is the month gap from the anchor to the settlement, and prevCount is how
            // many whole coupon periods fit in it, truncated toward zero by integer division.
            // Example: settlement 15 Oct 2024, maturity 1 Mar 2030, frequency 2 give a gap of 7,
            // prevCount = 14 / 12 = 1, and the month moves 6 forward from March to September.
            int prevMonths = (prevDate[2] - castDate[2]);
            int prevYear = (prevDate[1] - castDate[1]) + prevMonths;
            int prevCount = (prevYear * frequency) / 12;
    
            // castDate holds the month; move it forward by whole coupon periods.
            int castMonths = castDate[2];
            castDate[2] = prevCount * 12 / frequency + castMonths;
            // A month past December rolls into January of the next year.
            if (castDate[2] > 12) {
                castDate[1]++;
                castDate[2] -= 12;
            }
    
            int matLastNumberT = daysInMonth(cal, matDate[1], matDate[2]);
            int adjustedMonth;
            while (true) {
                int castLastNumber = daysInMonth(cal, castDate[1], castDate[2]);
                // When the maturity falls on the last day of its month, every candidate is pinned
                // to its own month's last day; otherwise the maturity day is kept unless the
                // candidate month is too short for it.
                if ((matDate[3] == matLastNumberT) || (castDate[3] > castLastNumber)) {
                    castDate[3] = castLastNumber;
                }

                // A candidate still after the settlement moves back one coupon period of 12 /
                // frequency months, borrowing a year when the month drops to zero or below, and
                // takes back the maturity's day before the next check. Example: maturity 31 Aug
                // 2030, frequency 2, settlement 10 May 2024: the anchor 31 Aug 2024 is later, so
                // the loop tries February with day 31, clamps it to 29 in leap year 2024, and
                // returns 29 Feb 2024.
                if (seria < SpreadsheetDateConverter.dateToSerial(date1904, castDate[1], castDate[2], castDate[3])) {
                    adjustedMonth = (12 / frequency);
                    castDate[2] -= adjustedMonth;
                    if (castDate[2] <= 0) {
                        castDate[1]--;
                        castDate[2] += 12;
                    }
                    castDate[3] = matDate[3];
                    continue;
                }
                break;                
            }
            
            prevCouponDate= SpreadsheetDateConverter.dateToSerial(date1904, castDate[1], castDate[2], castDate[3]); 
                    
            return prevCouponDate;
        } catch (SerialNumberConversionException e) {
            // A date that cannot be converted to or from a serial number is reported as error code
            // 5, the same code used for an invalid argument.
            throw new FunctionException((byte) 5);
        }
    }

    /**
     * Returns the number of the days in the month. If february is included, the days will be returned based on the leap year.
     * @param cal   A <code>GregorianCalendar</code> instance.
     * @param year  The year.
     * @param month The month.
     * @return The number of the days.
     */
    public static int daysInMonth(GregorianCalendar cal, int year, int month) {
        // The calendar is used only for its leap-year test; month must be 1 to 12 to index the
        // table.
        return (month == 2 && cal.isLeapYear(year) ? (m_daysInMonth[month] + 1) : m_daysInMonth[month]);
    }
}
