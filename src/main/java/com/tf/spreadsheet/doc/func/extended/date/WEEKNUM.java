package com.tf.spreadsheet.doc.func.extended.date;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.format.SpreadsheetDateConverter;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Spreadsheet WEEKNUM function: returns the week number of a date, with weeks starting on Sunday
 * (flag 1) or Monday (flag 2).
 */
public class WEEKNUM extends FFunction {
	private static final int[] argumentTypes = {3, 3};
	private static final int[] altArgumentTypes = {1, 1};
                
	public WEEKNUM() {
		emptyValue = ONE;
		tableIndex = 6;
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
			conv.setIndexes(row, col, sheet, 0, 0);
			double sd = conv.toDouble(args[0]);
			// Without a second argument the week starts on Sunday.
			int flag = 1;
			if (args.length == 2) {
				conv.setIndexes(row, col, sheet, 536870912, 0);
				conv.setHFlag(true);
				flag = roundToInt(conv.toDouble(args[1]));
			}
			boolean lotus123 = doc.getFunctionTable().isDate1904();
			result = new Double(weekNumber(lotus123, sd, flag));
		} catch (FunctionException e) {
			result = new ErrorCode(e.m_error);
		} catch (Throwable t) {
			TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);

			result = new ErrorCode((byte) 2);
		}
		return result;
	}

	private static synchronized double weekNumber(boolean dateLimits, double date0, int flag) throws FunctionException {
		// A zero serial date returns 0 without any date conversion.
		if ( date0 == 0.0 ) {
			// A zero serial date gives week number zero.
			return 0.0;
		}
		try {
			// Get the year that falls on the supplied day and 
			// convert the serial day to its respective Jan/1.
			int[] ymdd = SpreadsheetDateConverter.serialToDateParts(dateLimits, date0);
			double date1 = SpreadsheetDateConverter.dateToSerial(dateLimits, ymdd[1], 1, 1);

			// Subtract the day of the week to get the first day of the week.
			final int wkday = SpreadsheetDateConverter.dayOfWeek(dateLimits, date1);

			
			// The start of the week may fall on Sunday or Monday.
			if (flag == 1) {
				// If wkday is zero, (Jan/1 falls on Sunday), then this
				// Jan/1 is already the first day of the week, otherwise
				// subtract wkday to get the first day of the respective week.
				if (wkday != 0) {
					// This moves back to the Sunday on or before Jan 1, e.g. a Jan 1 on Wednesday
					// (3) moves back three days.
					date1 -= (wkday);
				}
			} else if(flag == 2) {
				// If wkday is 1, (Jan/1 falls on Monday), then this
				// Jan/1 is already the first day of the week, otherwise
				// subtract wkday-1 to get the first day of the respective week.
				if (wkday != 1) {
					// With a Jan 1 on Sunday (0) this subtracts 6 and moves back to the
					// preceding Monday.
					date1 -= (wkday + 6) % 7;
				}
			} else {
				// Any flag other than 1 or 2 gives error 5.
				throw new FunctionException((byte) 5);
			}

			// The number of days between the first day of the first week
			// and the given day gives the nr. weeks.
			double delta = (date0 - date1);
			// A negative delta counts as week 1; otherwise, e.g., a delta of 13 days gives 13/7 +
			// 1 = week 2.
			return delta < 0.0 ? 1.0 : (int)((delta/7.0) + 1);
		} catch (Exception ex) {
			throw new FunctionException((byte) 5);
		}
	}
}
