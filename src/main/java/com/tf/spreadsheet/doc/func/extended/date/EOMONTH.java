package com.tf.spreadsheet.doc.func.extended.date;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.format.SpreadsheetDateConverter;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Spreadsheet EOMONTH function: returns the serial number of the last day of the month that lies
 * the given number of months from the start date.
 */
public class EOMONTH extends BaseFunction {
	private static final int[] argumentTypes = {3, 3};
	private static final int[] altArgumentTypes = {1, 1};
	
	/**
	 * The number of days per month for non-leap years.
	 */
	private static final int[] daysInMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

	/**
	 * The number of days per month for leap years.
	 */
	private static final int[] leapDaysInMonth = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

	public EOMONTH() {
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
			conv.setIndexes(row, col, sheet);
			double sd = conv.toDouble(args[0]);
			// Serial dates above 2958465 are rejected before any calendar work is done.
			if ( sd > 2958465 ) {
				// 2958465 is the serial number of max date: December 31, 9999
				result = new ErrorCode((byte) 5);
			} else {
				int mo = roundToInt(conv.toDouble(args[1]));
				boolean lotus123 = doc.getFunctionTable().isDate1904();
				result = new Double(endOfMonth(lotus123, sd, mo));
			}
		} catch (FunctionException e) {
			result = new ErrorCode(e.m_error);
		} catch (Throwable t) {
			TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);

			result = new ErrorCode((byte) 2);
		}
		return result;
	}

	private static synchronized double endOfMonth(boolean dateLimits, double serial, int monthOffset)
		throws FunctionException {
		try {
			// For a zero serial date, shift one more month and never
			// move backwards.
			if (serial == 0.0) {
				// With a zero serial the offset is shifted forward by one month and clamped at
				// zero, so negative offsets never move before that date.
				monthOffset = Math.max(0, monthOffset + 1);
			}

			Calendar cal = SpreadsheetDateConverter.serialToCalendar(dateLimits, serial);
			// Calendar.add keeps the day of month valid, so Jan 31 plus 1 month lands in February
			// rather than spilling into March.
			cal.add(Calendar.MONTH, monthOffset);

			// Having chosen the month, we return the day at the end
			// of the month by looking up how many days are in the respective month.
			// We should also consider whether the month is in a leap year, and if it
			// is, we correct the number of days in February from 28 to 29 days.
			int y = cal.get(Calendar.YEAR);
			int m = cal.get(Calendar.MONTH);
			// Calendar months are zero-based, which matches the index into the day tables.
			cal.set(Calendar.DATE, ((GregorianCalendar)cal).isLeapYear(y) ? 
				leapDaysInMonth[m] : daysInMonth[m]);

			return SpreadsheetDateConverter.calendarToSerial(dateLimits, cal);
		} catch (Exception ex) {
			throw new FunctionException((byte) 5);
		}
	}
}
