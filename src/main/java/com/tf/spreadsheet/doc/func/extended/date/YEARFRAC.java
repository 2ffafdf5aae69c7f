/*
 * Computes the fraction of a year between two date serials under one of five day-count bases, and
 * returns its absolute value as a Double or else an ErrorCode. invoke reads the start and end
 * dates as numbers, rounds an optional third argument to an int basis (0 when it is absent), and
 * reads the workbook's 1904 date setting from the function table. It then calls computeYearFrac
 * with valueOnly set to true, so both serials are cut to whole days. A FunctionException becomes
 * its own error code, and any other throwable is logged and becomes error code 2.
 */
package com.tf.spreadsheet.doc.func.extended.date;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.format.SerialNumberConversionException;
import com.tf.spreadsheet.doc.format.SpreadsheetDateConverter;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.date.DAYS360;

import java.util.GregorianCalendar;

public class YEARFRAC extends FFunction {

    private static final int[] paramTypes = new int[] { 3, 3, 3 };
    private static final int[] resultTypes = new int[] { 1, 1, 1 };

    public YEARFRAC() {
        tableIndex = 14;
        argIndex = 1;
	}

	@Override
	public final int[] getArgTypes() {
		return paramTypes;
	}

	@Override
	public final int[] getParamTypes() {
		return resultTypes;
	}

	@Override
	public final int getMinArgs() {
		return 1;
	}

    @Override
    protected final Object invoke(WorkbookDocument doc, Object[] params, final int rb, final int cb,
            final int re, final int ce, final int rowStart, final byte addrType, final boolean diffRel) {
        Object result;

        try {
            ArgumentConverter conv = getNumericConverter(doc);

            conv.setIndexes(rb, cb, re, 0, 0);

            double startDate = conv.toDouble(params[0]);
            double endDate = conv.toDouble(params[1]);

            // The converter is set up again, with a different fourth index and parameter 8 set to
            // zero, before the basis is read; the two dates were already converted under the
            // earlier settings, so only the basis sees these.
            conv.setIndexes(rb, cb, re, Integer.MIN_VALUE, 0);

            conv.setParam(8, (byte) 0);

            int basis = 0;

            // With exactly two arguments the basis stays 0; with three, the double is rounded to
            // an int by roundToInt before it picks a case.
            if (params.length == 3) {
                double dBasis = conv.toDouble(params[2]);
                basis = roundToInt(Double.valueOf(dBasis));
            }

            boolean date1904 = doc.getFunctionTable().isDate1904();
            // The sign depends on argument order for most bases, and abs removes it: start 45000,
            // end 44640, basis 3 gives -360/365 ≈ -0.986, which is returned as 0.986.
            double dRes = Math.abs(computeYearFrac(date1904, true, startDate, endDate, basis));
            result = new Double(dRes);
        } catch (FunctionException fe) {
            result = new ErrorCode(fe.m_error);
        } catch (Throwable t) {
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            result = new ErrorCode((byte) 2);
        }
        return result;
    }

    /**
     * Returns a signed year fraction for the chosen basis, or throws FunctionException code 5 for
     * an unknown basis or a serial that cannot be turned into a calendar date.
     */
    public static final double computeYearFrac(boolean date1904, boolean valueOnly, double sDate,
            double eDate, int basis) throws FunctionException {
        if (valueOnly) {
            // Only when valueOnly is true are times of day dropped: 45000.75 becomes 45000.
            sDate = Math.floor(sDate);
            eDate = Math.floor(eDate);
        }

        double result;

        switch (basis) {
            case 0: {
                // Bases 0 and 4 both divide a DAYS360 count by 360 and differ only in the last
                // flag passed to countDays360.
                result = DAYS360.countDays360(date1904, sDate, eDate, false) / 360.0;
                break;
            }

            case 1: {
                // Day count divided by the average length of the years spanned
                double temp;

                try {
                    double startDate, endDate;

                    // The dates are put in order so that the year range below runs upward and the
                    // day span is never negative.
                    if (sDate > eDate) {
                        endDate = sDate;
                        startDate = eDate;
                    } else {
                        endDate = eDate;
                        startDate = sDate;
                    }

                    int startYear = SpreadsheetDateConverter.serialToCalendar(date1904, startDate)
                            .get(java.util.Calendar.YEAR);
                    int endYear = SpreadsheetDateConverter.serialToCalendar(date1904, endDate).get(
                            java.util.Calendar.YEAR);
                    java.util.GregorianCalendar gc = new GregorianCalendar();
                    int i;
                    temp = 0;
                    // Adds 366 for each Gregorian leap year and 365 for each other year, counting
                    // both end years. For example, January 1 2023 to January 1 2024 spans 2023 and
                    // 2024, so temp = 731 and the average is 365.5, which gives 365 / 365.5 ≈
                    // 0.9986.
                    for (i = startYear; i <= endYear; i++) {
                        if (gc.isLeapYear(i)) {
                            temp += 366;
                        } else {
                            temp += 365;
                        }
                    }
                    result = (endDate - startDate)
                            / (temp / ((double) (endYear - startYear + 1)));
                } catch (SerialNumberConversionException e) {
                    // A failed serial-to-calendar conversion is reported as error code 5.
                    throw new FunctionException((byte) 5);
                }
                break;
            }

            case 2:
                // Actual days over 360: a 180-day span gives 0.5.
                result = (eDate - sDate) / 360.0;
                break;

            case 3:
                // Actual days over 365: a 73-day span gives 0.2.
                result = (eDate - sDate) / 365.0;
                break;

            case 4:
                result = DAYS360.countDays360(date1904, sDate, eDate, true) / 360.0;
                break;

            default:
                // Any basis outside 0 to 4, such as 5 or -1, is rejected with code 5.
                throw new FunctionException((byte) 5);
        }
        return result;
    }
}
