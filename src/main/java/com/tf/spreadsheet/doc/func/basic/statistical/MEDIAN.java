/*
 * Returns the median of all numeric argument values. The values are gathered through the CalcState
 * helper with blanks skipped and then sorted. For an odd count the middle element is taken; for an
 * even count the two middle elements are averaged. If there are no values the result is error code
 * 5, and unexpected failures are logged and returned as error code 2.
 */
package com.tf.spreadsheet.doc.func.basic.statistical;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.FormulaValues;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CalcState;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.statistical.Quickselect;

public class MEDIAN extends BaseFunction {
	
	/**
	 * ctor
	 */
	public MEDIAN() {
		paramKind = 1;
		tableIndex = 5;
		argIndex = 1;
	}

	private static final int[] argumentTypes = { 6 };

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int[] getArgTypes() {
		return argumentTypes;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int getMinArgs() {
		return 1;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean acceptsArrays() {
		return false;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean isArrayArgs() {
		return true;
	}

	// ################################################################
	// ### MEMBER METHODS
	// ################################################################

	@Override
	protected final Object invoke(WorkbookDocument document, Object[] args,
			int rib, int col, int sr, int sc, int er, byte rawReturn, boolean isRefMode) {
		Object result;
		try {
			CalcState helper = getOtherHelper(document);

			helper.setArguments(rib, args, 0, 0);
			// Blank cells are excluded, so they do not count as zeros and do not shift the middle
			// position.
			helper.setSkipBlanks(true);

			double[] data = helper.getValues();
			// With no values there is no median, so the call fails with error 5.
			if (data.length <= 0) {
				throw new FunctionException((byte) 5);
			}

			// sorting is essential for finding median
			data = Quickselect.partialSort(data);

			// pivot1 is floor(n/2), the upper of the two middle indexes when n is even.
			int pivot1 = (int) (data.length / 2d);
			double median = 0;			

			// diff is 0 for an even count and 0.5 for an odd one. The tolerance check separates
			// the two cases.
			double diff = data.length / 2d - pivot1;

			if ((Math.abs(diff) < 1e-07)) {
				// Example: sorted {1,2,4,9} gives n=4 and pivot1=2, so the median is (2+4)/2 = 3.
				// For {1,2,4} pivot1=1 and the median is 2.
				median = (data[pivot1 - 1] + data[pivot1]) / 2d;
			} else {
				median = data[pivot1];			
			}					

			Double dd = new Double(median);
			// When the caller asks for the value class, the median is returned as a 1x1 array.
			result = FormulaValues.isValueClass(rawReturn) ? 
					new Object[][]{{dd}}
				: dd;
		} catch (FunctionException e) {
			result = new ErrorCode(e.m_error);
		} catch (Throwable t) {
			TFLog.trace(Category.CALC, t.getMessage(), t);
			result = new ErrorCode((byte) 2);
		}

		return result;
	}
}
