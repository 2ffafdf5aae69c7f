/*
 * Computes the position of a number within a list of numbers. The first argument is converted to a
 * double, the second is gathered through the CalcState helper, and an optional third argument
 * selects the sort direction. rankOf sorts a copy of the numbers and returns the one-based index
 * of the first equal entry. A number that is not present results in error code 6.
 */
package com.tf.spreadsheet.doc.func.basic.statistical;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CalcState;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.statistical.LARGE;
import com.tf.spreadsheet.doc.func.standard.statistical.SMALL;

public class RANK extends BaseFunction {
	public RANK() {
		super();
		paramKind = 1;
		tableIndex = 95;
		argIndex = 7;
	}

	private static final int[] argumentTypes = new int[] { 1,
			3, 1 };

	@Override
	public final int[] getArgTypes() {
		return argumentTypes;
	}

	@Override
	public final int getMinArgs() {
		return 1;
	}

	// ****************************************************************
	// [Function Table]
	// RANK num number Array, ref order int
	// *****************************************************************

	@Override
	protected final Object invoke(WorkbookDocument document, Object[] args,
			int rib, int col, int sr, int sc, int er, byte rawReturn, boolean isRefMode) {
		Object result;
		try {
			ArgumentConverter helper = getDefaultConverter(document);
			helper.setIndexes(rib, col, sr);

			// Indexes set on the converter before each conversion identify which argument is being
			// read.
			double num = helper.toDouble(args[0]);

			CalcState arrayHelper = getOtherHelper(document);
			arrayHelper.setArguments(rib, new Object[] { args[1] }, 0, 0);
			double[] array = arrayHelper.getValues();

			int order;
			// The optional order is rounded to an int. 0, or an omitted order, ranks from the
			// largest; any other value ranks from the smallest.
			if (args.length == 3) {
				helper.setIndexes(rib, col, sr, 4, 0);
				order = roundToInt(Double.valueOf(helper.toDouble(args[2])));
			} else {
				order = 0;
			}

			double rank = rankOf(num, array, order);

			result = new Double(rank);
		} catch (FunctionException fe) {
			result = new ErrorCode(fe.m_error);
		} catch (Throwable t) {
			TFLog.trace(Category.CALC, t.getMessage(), t);
			result = new ErrorCode((byte) 2);
		}
		return result;

	}

	/**
	 * Example: seq {3,5,5,1} with num 5. Order 0 sorts to {5,5,3,1} and gives rank 1; order 1
	 * sorts to {1,3,5,5} and gives rank 3. Equal values share the rank of their first position.
	 */
	private static synchronized double rankOf(double num, double[] seq, int order) throws FunctionException {
		
		double[] buffer = null;
		if (order == 0) {
			buffer = LARGE.sortDescending(seq, 0, seq.length - 1);
		} else {
			buffer = SMALL.quickSort(seq, 0, seq.length - 1);
		}		
		
		for (int i = 0; i < buffer.length; i++) {
			// Comparison is exact, so a value that differs only in rounding is not found.
			if (buffer[i] == num) {
				return i + 1;
			}
		}

		// The number does not occur in the sequence, so the call fails with error 6.
		throw new FunctionException((byte) 6);
	}

}
