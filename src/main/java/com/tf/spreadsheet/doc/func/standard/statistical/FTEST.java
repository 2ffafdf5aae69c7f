package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ArgumentList;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.formula.ValueCursor;
import com.tf.spreadsheet.doc.func.ArrayArgumentBuilder;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CalcState;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * [spec] Returns from an array or range of data the one-tailed probability that the variances in
 * array1 and array2 are not significantly different.
 * 
 * [pirpose] To compute a f test for two sample.
 */
public class FTEST
	extends BaseFunction {

	private static final int[] argTypes = { 2, 2 };

	public FTEST() {
		paramKind = 1;
		emptyValue = ERROR_CODE_2;
		tableIndex = 2;
		argIndex = 17;
	}

	@Override
	public final int[] getArgTypes() {
		return argTypes;
	}

	@Override
	public final int getMinArgs() {
		return 1;
	}

	@Override
	public final boolean isArrayArgs() {
		return true;
	}

	@Override
	public final boolean acceptsArrays() {
		return false;
	}

	@Override
	protected final Object invoke(WorkbookDocument doc, Object[] params,
		int opcode, int col, int row, int ops, int ex, byte pi, boolean ev) {
		try {
			CalcState otherArgHelper = getOtherHelper(doc);
			otherArgHelper.setReference(opcode, 1028, 0);
			ArgumentList list1 = ArrayArgumentBuilder.buildOperands(doc, opcode, new Object[] { params[0] },
				otherArgHelper);
			ArgumentList list2 = ArrayArgumentBuilder.buildOperands(doc, opcode, new Object[] { params[1] },
				otherArgHelper);

			// If either range holds only equal values, its variance is zero and error code 1 is
			// raised; the check also resets the list size to the counted values.
			if (allEqual(list1) || allEqual(list2)) {
				throw new FunctionException((byte) 1);
			}

			double var1 = SampleVariance.sampleVariance(list1);
			double var2 = SampleVariance.sampleVariance(list2);

			int n1 = list1.getIndex();
			int n2 = list2.getIndex();
			// An empty range gives error code 5, while a single value gives error code 1.
			if (n1 == 0 || n2 == 0) {
				throw new FunctionException((byte) 5);
			}
			if (n1 < 2 || n2 < 2) {
				throw new FunctionException((byte) 1);
			}

			double f;
			double k1;
			double k2;
			// The larger variance is placed in the numerator so f >= 1; the degrees of freedom
			// swap to match.
			if (var1 > var2) {
				f = var1 / var2;
				k1 = n2 - 1;
				k2 = n1 - 1;
			} else {
				f = var2 / var1;
				k1 = n1 - 1;
				k2 = n2 - 1;
			}

			// The regularized incomplete beta at k1/(k1+k2*f) gives the upper tail of F. Doubling
			// it makes the result two-sided, and values above 1 are folded back with 2 - p.
			double p = BETADIST.regularizedBeta(0.5 * k1, 0.5 * k2, k1 / (k1 + k2 * f));

			p *= 2;

			if (p > 1) {
				p = 2 - p;
			}

			if (Double.isInfinite(p) || Double.isNaN(p)) {
				throw new FunctionException((byte) 5);
			}

			return new Double(p);
		} catch (FunctionException e) {
			return new ErrorCode(e.m_error);
		} catch (Throwable t) {
			TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
		}
		return new ErrorCode((byte) 2);
	}

	/**
	 * Returns true if all of given values are equal. When they are, the list size is set to the
	 * number of values counted.
	 * 
	 * @param list
	 *            contains values to test
	 */
	private static boolean allEqual(ArgumentList list)
		throws FunctionException {
		boolean result = true;

		ValueCursor xCursor = list.peekOperand();

		while (xCursor.advance()) {
			try {
				double first = xCursor.getNumber();
				int i = 1;
				while (xCursor.advance()) {
					try {
						if (first != xCursor.getNumber()) {
							return false;
						}
						i++;
					} catch (SkipException e) {
						// skipped values are not counted
					}
				}

				list.setIndex(i);
				return result;
			} catch (SkipException e) {
				// skipped values are not counted
			}
		}

		return result;
	}
}
