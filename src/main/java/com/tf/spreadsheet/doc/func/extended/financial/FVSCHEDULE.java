package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ArgumentList;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.formula.ValueCursor;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CalcState;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * FVSchedule Excel function By invoking the invoke() function. Returns
 * the future value of an initial principal after applying a series of
 * compounding interest rates.
 * 
 * <p>
 * FVSCHEDULE(Principal, Schedule)<br>
 * Principal is current value.
 * Schedule is an array or range of interest rate.
 *
 */
public class FVSCHEDULE extends BaseFunction {
	/**
	 * The principal is a single number, while the schedule, marked by kind 2, may be a range or an
	 * array.
	 */
	private static final int[] argTypes = { 3, 3 };
	private static final int[] ArgKinds = { 1, 2 };

	/**
	 * Create a FVSchedule instance.
	 */
	public FVSCHEDULE() {
		tableIndex = 54;
		argIndex = 3;
		returnType = 1;
	}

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

	@Override
	protected final Object invoke(WorkbookDocument doc, Object[] args, int sheetIndex, int rowIndex, int colIndex, int argc, int argv, byte context,
			boolean forArray) {
		Object result;
		try {
			ArgumentConverter conv = getNumericConverter(doc);
			conv.setIndexes(sheetIndex, rowIndex, colIndex, 0, 0);

			// 설명 : arg0 (Principal)
			conv.setFlag(true);
			double principal = conv.toDouble(args[0]);
			// 설명 : arg1 (Schedule)
			CalcState rhp = getRangeHelper(doc);
			rhp.setReference(sheetIndex, 0, 0);
			// The schedule is built by ArrayArgumentBuilder, so a range and an inline array are
			// walked the same way.
			ArgumentList schedule = com.tf.spreadsheet.doc.func.ArrayArgumentBuilder.buildOperands(doc, sheetIndex, new Object[] { args[1] }, rhp);

			// The range helper's flag is reset after the schedule has been built.
			rhp.setHFlag(false);
			result = new Double(applySchedule(principal, schedule));
		} catch (FunctionException e) {
			result = new ErrorCode(e.m_error);
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			result = new ErrorCode((byte) 2);
		}

		return result;
	}

	/**
	 * Returns the future value after compounding interest. 
	 * @param principal : The current value.
     * @param schedule  : The array or range of interest rate.
	 */
	private static double applySchedule(double principal, ArgumentList schedule) {
		ValueCursor sch = schedule.peekOperand();
		// Rates are applied one after another, each compounding on the running total. Example:
		// 1000 at 0.1 then 0.2 gives 1320. An empty schedule returns the principal unchanged.
		while (sch.advance()) {
			try {
				double rate = sch.getNumber();
				principal += rate * principal;
			} catch (SkipException e) {}
		}
		return principal;
	}
}
