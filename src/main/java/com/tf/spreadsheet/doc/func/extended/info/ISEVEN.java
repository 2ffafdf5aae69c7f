/*
 * Implements a one-argument spreadsheet test that reports whether a number is even. invoke
 * converts the argument to a double through the numeric converter, applies the static isEven test
 * and wraps the answer in a Boolean. A FunctionException from conversion becomes an ErrorCode with
 * its own code, and any other throwable is logged and becomes error code 2. ISODD reuses isEven,
 * so both functions share one rounding rule.
 */
package com.tf.spreadsheet.doc.func.extended.info;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Checks whether a value is even
 */
public class ISEVEN extends BaseFunction {

	private static final int[] argTypes = { 3 };
	private static final int[] argRefTypes = { 1 };

	public ISEVEN() {
		this.tableIndex = 0;
		this.argIndex = 1;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int[] getArgTypes() {
		return argTypes;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final int[] getParamTypes() {
		return argRefTypes;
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
	protected final Object invoke(WorkbookDocument document, Object[] objects, int row, int col, int sheet, int k, int l, byte parent, boolean isArrayFormula) {
		Object result;

		try {
			ArgumentConverter converter = getNumericConverter(document);

			// The converter is bound to the formula's row, column and sheet before any argument is
			// converted.
			converter.setIndexes(row, col, sheet, 0, 0);

			double number = converter.toDouble(objects[0]);
			result = Boolean.valueOf(isEven(number));
		} catch (FunctionException e) {
			result = new ErrorCode(e.m_error);
		} catch (Throwable e) {
			// Any other throwable is logged under the calculation category and reported as error
			// code 2. This includes an empty objects array failing at index 0.
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			result = new ErrorCode((byte) 2);
		}

		return result;
	}

	/**
	 * Drops the sign and then the fractional part before taking the remainder. For example, 4.7
	 * becomes 4 and counts as even, while -3.2 becomes 3 and counts as odd. Because of the
	 * absolute value, the remainder is always 0 or 1.
	 */
	public static boolean isEven(double number) {
		return (int) Math.abs(number) % 2 == 0;
	}
}
