/*
 * Evaluates the geometric mean of all arguments. They are flattened into one operand list, and
 * geometricMean multiplies the numeric values, counts them and takes the n-th root. Values the
 * cursor skips are neither multiplied nor counted.
 */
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
 * [spec] Returns the geometric mean of an array or range of positive data.
 * 
 * [pirpose] To compute a mean of geometry.
 */
public class GEOMEAN
	extends BaseFunction {

	private static final int[] argTypes = { 6 };

	public GEOMEAN() {
		paramKind = 1;
		tableIndex = 98;
		argIndex = 1;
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
			otherArgHelper.setReference(opcode, 0, 0);
			ArgumentList list = ArrayArgumentBuilder.buildOperands(doc, opcode, params, otherArgHelper);

			otherArgHelper.setFinalPass(true);
			return new Double(geometricMean(list));
		} catch (FunctionException e) {
			return new ErrorCode(e.m_error);
		} catch (Throwable t) {
			TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
		}
		return new ErrorCode((byte) 2);
	}

	private static double geometricMean(ArgumentList list)
		throws FunctionException {
		double r = 1;
		int n = 0;

		ValueCursor cursor = list.peekOperand();
		while (cursor.advance()) {
			try {
				double v = cursor.getNumber();
				// Any zero or negative number stops the whole calculation with code 5.
				if (v > 0) {
					r *= v;
				} else {
					throw new FunctionException((byte) 5);
				}
				n++;
			} catch (SkipException e) {
				// do nothing
			}
		}

		// The count of multiplied values is stored back on the list.
		list.setIndex(n);

		// For 2 and 8 the product is 16 and n = 2, so the root is 4. With no numbers, n = 0 and
		// Math.pow(1, Infinity) is NaN, which ends as code 5, and a product that overflows to
		// Infinity also ends as code 5.
		r = Math.pow(r, 1.0 / n);
		if (Double.isInfinite(r) || Double.isNaN(r)) {
			throw new FunctionException((byte) 5);
		}
		return r;
	}
}
