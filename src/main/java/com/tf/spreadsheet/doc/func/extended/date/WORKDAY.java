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
 * Return serial number of previous or forward weekday corresponding to the given serial date and
 * offset number of days.
 */
public class WORKDAY extends FFunction {
	/**
	 * The offset tables are indexed by day of week, with 0 for Sunday and 6 for Saturday.
	 */
	private static final int[] argumentTypes = {3, 3, 3};
	private static final int[] altArgumentTypes = {1, 1, 3};

	/**
	 * Number of workdays to forward workday, e.g. for Wednesday (#3) returns 5. 
	 */
	private static final int[] forwardWeekdayOffset = { 1, 0, 6, 5, 4, 3, 2 };

	/**
	 * Number of work days offsets to the next weekend, e.g. for Tuesday(#2) returns 4.
	 */
	private static final int[] forwardStartOffset = { 1, 0, 4, 3, 2, 1, 1 };

	/**
	 * Number of workdays to reach backward workday, e.g. for Wednesday (#3) returns -5 
	 */
	private static final int[] backwardWeekdayOffset = { -2, -3, -4, -5, -6, 0, -1 };

	/**
	 * Backward work day offset to the next weekend, e.g. for Thursday (#4) returns -4.
	 */
	private static final int[] backwardStartThreshold = { -1, -1, -2, -3, -4, 0, -1 };

	public WORKDAY() {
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
			// The offset is rounded to a long, so a fractional count of workdays becomes whole.
			long n = roundToLong(conv.toDouble(args[1]));

			double[] terms = null;
			if (args.length == 3) {
				CalcState st = getRangeHelper(doc);
				st.setArguments(row, new Object[] { args[2] }, 0, 0);
				terms = st.getValues();
			}
			boolean lotus123 = doc.getFunctionTable().isDate1904();
			result = new Double(workdayOffset(lotus123, startD, n, terms));
		} catch (FunctionException ex) {
			result = new ErrorCode(ex.m_error);
		} catch (Throwable t) {
			TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);

			result = new ErrorCode((byte) 2);
		}
		return result;
	}

	private static double workdayOffset(boolean mode, double startD, long n, double[] terms)
		throws FunctionException {
		// Both the start date and the plain offset date must be valid serial dates.
		if ((!SpreadsheetDateConverter.isValidSerial(mode, startD)) ||
			(!SpreadsheetDateConverter.isValidSerial(mode, (n + startD)))) {
			throw new FunctionException((byte) 5);
		}

		double result;
		// An offset of zero follows the backward branch.
		boolean forward = n > 0;

		// Get the day of week and then use the lookup tables
		// to find the offsets for this day of week.
		final int workdays;
		final long range_1;
		final long range_2;

		// The nr of workdays allocated to the start and the end
		// of the range (each less than one week or five working
		// days). The range in between can be calculated as the
		// multiplicity of 7 nr. of working days after removal of
		// the extra workday before and after the algorithm.
		final int wkday = SpreadsheetDateConverter.dayOfWeek(mode, startD);
		if (forward) {
			// Example: Wednesday with n = 7 gives range_1 4, so the result is start + 5 + 0 + 4,
			// the Friday after next.
			if (n >= forwardStartOffset[wkday]) {
				workdays = forwardWeekdayOffset[wkday];
				range_1 = n-forwardStartOffset[wkday];
				range_2 = range_1 / 5; // <- Nr weeks.
				result = startD + workdays + 7*(range_2) + range_1%5;
			} else {
				// A short move that stays inside the current week needs no weekend adjustment.
				result = startD + n;
			}
		} else {
			if (n <= backwardStartThreshold[wkday]) {
				workdays = backwardWeekdayOffset[wkday];
				range_1 = n-backwardStartThreshold[wkday];
				range_2 = range_1 / 5; // <- Nr weeks.
				result = startD + workdays + 7*(range_2) + range_1%5;
			} else {
				result = startD + n;
			}
		}

		// In case a range of terms is supplied the result is moved one workday
		// further for each holiday that falls on a workday between the dates,
		// skipping the weekend when the result is on a Friday or Monday.
		if (terms != null) {
			final double last = Double.NaN;

			// The holidays are processed in order, so a moved result can take in later holidays,
			// and repeated dates are skipped.
			double[] sorter = Quickselect.partialSort(terms);

			double lastHoliday = last;
			if (forward) {
				for (int i = 0; i < sorter.length; i++) {
					if (lastHoliday != sorter[i]) {
						// Determine if the current date is a work day and in between
						// the responsible dates, and if it is, add a one.
						if (!SpreadsheetDateConverter.isWeekend(mode, sorter[i])
							&& (sorter[i] >= startD) && (sorter[i] <= result)) {

							final int curWkday = SpreadsheetDateConverter.dayOfWeek(mode, result);
							// From a Friday the next workday is three days later, past the
							// weekend.
							if (curWkday == 5) {
								result = result + 3;
							} else {
								result++;
							}
						}

						lastHoliday = sorter[i];
					}
				}
			} else {
				// The backward case runs from the latest holiday down, so it mirrors the forward
				// case.
				for (int i = sorter.length - 1; i >= 0; i--) {
					if (lastHoliday != sorter[i]) {
						// Determine if the current date is a work day and in between
						// the responsible dates, and if it is, subtract a one.
						if (!SpreadsheetDateConverter.isWeekend(mode, sorter[i])
							&& (sorter[i] <= startD) && (sorter[i] >= result)) {

							final int curWkday = SpreadsheetDateConverter.dayOfWeek(mode, result);

							if (curWkday == 1) {
								result = result - 3;
							} else {
								result--;
							}
						}

						lastHoliday = sorter[i];
					}
				}
			}
		}

		// Any fractional part of the start date is dropped from the result.
		return (long)result;
	}
}
