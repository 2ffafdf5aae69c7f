package com.tf.spreadsheet.doc.func.extended.date;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.format.SpreadsheetDateConverter;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.CalcState;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.statistical.Quickselect;

/**
 * Spreadsheet NETWORKDAYS function: counts Monday to Friday days between two dates, both ends
 * included, minus holidays.
 */
public class NETWORKDAYS extends FFunction {
	/**
	 * Number of workdays from the given day of week up to the next weekend.
	 */
	private static final int[] startWeekdayOffset = {0,5,4,3,2,1,0};
	/**
	 * Number of workdays within the given number of days following a Sunday.
	 */
	private static final int[] endWeekdayOffset = {0,1,2,3,4,5,5};
	/**
	 * Number of days to next weekend, e.g. for Saturday (#6) returns 1.
	 * If it is passed a Sunday, return 0. 
	 */
	private static final int[] daysToWeekend = {0,6,5,4,3,2,1};

	private static final int[] argumentTypes = {3, 3, 3};
    private static final int[] altArgumentTypes = {1, 1, 3};
    
    public NETWORKDAYS() {
        tableIndex = 13;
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
            conv.setIndexes(row, col, sheet);
            double startD = conv.toDouble(args[0]);
            double endD = conv.toDouble(args[1]);
            double[] terms = null;
            if (args.length == 3) {
                CalcState st = getRangeHelper(doc);
                st.setArguments(row, new Object[] { args[2] }, 0, 0);
                terms = st.getValues();
            }
            boolean lotus123 = doc.getFunctionTable().isDate1904();

            // Negative dates or holidays give an error code.
            if ((startD < 0) || (endD < 0)) {
                result = new ErrorCode((byte) 5);
            } else {
                if (terms != null) {
                    for (int i=0; i < terms.length; i++) {
                        if ( terms[i] < 0) {
                            return new ErrorCode((byte) 5);
                        }
                    }
                }
                if (startD < endD) {
                    result = new Double(countWorkdays(lotus123, startD, endD, terms));
                } else if (startD > endD) {
                    // Reversed dates are counted in ascending order and negated, so the result
                    // keeps its sign.
                    result = new Double(-countWorkdays(lotus123, endD, startD, terms));
                } else {
                    result = new Double(countWorkdays(lotus123, startD, endD, terms));
                }
            }
        } catch (FunctionException e) {
            result = new ErrorCode(e.m_error);
        } catch (Throwable t) {
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);

            result = new ErrorCode((byte) 2);
        }
        return result;
    }

    private static int countWorkdays(boolean mode, double startD, double endD, double[] terms)
        throws FunctionException {
        try {
            if ( (!SpreadsheetDateConverter.isValidSerial(mode, startD)) || 
                (!SpreadsheetDateConverter.isValidSerial(mode, endD)) )
                throw new FunctionException((byte) 5);

            final int wkday = SpreadsheetDateConverter.dayOfWeek(mode, startD);
            // Any fractional part of the dates is dropped when the span is taken.
            final int span = (int)(endD - startD);
            int days;
            // The first branch applies only when the range reaches the first weekend; a shorter
            // span counts span + 1, capped at the workdays before that weekend.
            if (span >= daysToWeekend[wkday]) {
                // Count the workdays up to the first weekend, then five workdays
                // for every whole week and the workdays of the last partial week.
                double firstWeekend = daysToWeekend[wkday] + startD;
                int firstDays = startWeekdayOffset[wkday];
                // Example: start Wednesday (3) gives firstWeekend at start+3 and firstDays 3; an
                // end 10 days after start gives rest 7, so 3 + 5 + 0 = 8.
                int rest = (int)(endD - firstWeekend);
                int restDays = rest % 7;
                days = firstDays + (rest / 7 * 5 + endWeekdayOffset[restDays]);
            } else {
                days = Math.min(span + 1, startWeekdayOffset[wkday]);
            }

            // If supplied, iterate over each of the holidays and
            // decrement the nr. days for every business day.
            if (terms != null) {

                // NETWORKDAYS doesn't calculate weekends that occur in the
                // list of holidays, so we only count actual business days
                // that occur between the start and the end date.
                final double last = Double.NaN;
                
                // Sorting brings equal holidays together, so each date is subtracted at most once.
                double[] sorter = Quickselect.partialSort(terms);
                
                double lastHoliday = last;
                for (int i=0; i < sorter.length; i++) {
                    // The NaN start never equals any value, so the first holiday is always
                    // examined.
                    if (lastHoliday != sorter[i]) {
                        if (!SpreadsheetDateConverter.isValidSerial(mode, sorter[i])) {
                            throw new FunctionException((byte) 5);
                        }
                        // If business day between range, decrement nr days with result.
                        if (sorter[i] >= startD && sorter[i] <= endD
                            && !SpreadsheetDateConverter.isWeekend(sorter[i])) {
                            days--;
                        }
                        lastHoliday = sorter[i];
                    }
                }
            }
            return days;
        } catch (Exception e) {
            throw new FunctionException((byte) 5);
        }
    }
}
