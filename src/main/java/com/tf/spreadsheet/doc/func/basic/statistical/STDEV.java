/*
 * Computes the sample standard deviation of the numeric arguments. invoke configures a CalcState
 * helper to skip text, builds an ArgumentList of operands, and passes it to the static stdev. It
 * returns the result directly or as a 1x1 array, depending on rawReturn. Both static overloads use
 * the single-pass formula sqrt((n*Σx² − (Σx)²) / (n*(n−1))) and fail with error 1 for fewer than
 * two values or a non-finite result.
 */
package com.tf.spreadsheet.doc.func.basic.statistical;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ArgumentList;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.FormulaValues;
import com.tf.spreadsheet.doc.func.ArrayArgumentBuilder;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CalcState;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.math.SUM;
import com.tf.spreadsheet.doc.func.standard.math.SUMSQ;

public class STDEV extends BaseFunction {

	public STDEV() {
		super();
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

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final Object invoke(WorkbookDocument document, Object[] args,
			int rib, int col, int sr, int sc, int er, byte rawReturn, boolean isRefMode) {
		Object result;
		try {
			CalcState helper = getOtherHelper(document);
			helper.setReference(rib, 0, 0);
			// Text operands are excluded before the operand list is built, so they neither add to
			// the sums nor to the count.
			helper.setSkipText(true);

			ArgumentList arguments = ArrayArgumentBuilder.buildOperands(
					document, rib, args, helper);

			Double data = new Double(stdev(arguments));
			result = FormulaValues.isValueClass(rawReturn) ? 
					new Object[][]{{data}}
				: data;
		} catch (FunctionException e) {
			result = new ErrorCode(e.m_error);
		} catch (Throwable t) {
			TFLog.trace(Category.CALC, t.getMessage(), t);
			result = new ErrorCode((byte) 2);
		}

		return result;
	}

	public static synchronized double stdev(double[] data)
			throws FunctionException {
		double sum = SUM.sumValues(data);
		double sum2 = SUMSQ.sumOfSquares(data);

		// The product is computed in double, so n*(n-1) cannot overflow int. It is zero for n = 0
		// or 1, and both cases fail with error 1.
		if (((double) data.length * (data.length - 1)) == 0) {
			throw new FunctionException((byte) 1);
		}

		// Example: {1,3} gives sum 4, sum of squares 10 and n = 2, so sqrt((20-16)/2) = sqrt(2) ≈
		// 1.414.
		double result = Math.sqrt((sum2 * data.length - sum * sum)
				/ ((double) data.length * (data.length - 1)));

		// Rounding can make the numerator slightly negative, in which case sqrt returns NaN, which
		// is reported as error 1.
		if (Double.isInfinite(result) || Double.isNaN(result)) {
			throw new FunctionException((byte) 1);
		}

		return result;
	}

	public static synchronized double stdev(ArgumentList args)
			throws FunctionException {
		// Both sums run over the same ArgumentList before the count is read from args.getIndex().
		double sum = SUM.sumRange(args);
		double sum2 = SUMSQ.sumOfSquaresOf(args);
		int count = args.getIndex();

		// Fewer than two counted values give a zero denominator, and the call fails with error 1.
		if (((double) count * (count - 1)) == 0) {
			throw new FunctionException((byte) 1);
		}

		double result = Math.sqrt((sum2 * count - sum * sum)
				/ ((double) count * (count - 1)));

		if (Double.isInfinite(result) || Double.isNaN(result)) {
			throw new FunctionException((byte) 1);
		}

		return result;
	}
}
