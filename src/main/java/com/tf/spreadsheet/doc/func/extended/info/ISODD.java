/*
 * Implements the one-argument odd test as the negation of ISEVEN.isEven, so both functions
 * truncate in the same way. The argument is converted to a double, its sign and fractional part
 * are dropped, and the remainder by two decides the result. A FunctionException from conversion
 * becomes an ErrorCode with its own code; other throwables are logged and become error code 2.
 */
package com.tf.spreadsheet.doc.func.extended.info;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Checks whether a value is odd
 */
public class ISODD extends BaseFunction {

	private static final int[] argTypes = { 3 };
	private static final int[] argRefTypes = { 1 };

	public ISODD() {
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

			converter.setIndexes(row, col, sheet, 0, 0);

			double number = converter.toDouble(objects[0]);
			// Negating the even test means 5.9 becomes 5 and gives true, while 0 and -0.4 both
			// become 0 and give false.
			result = Boolean.valueOf(!ISEVEN.isEven(number));
		} catch (FunctionException e) {
			result = new ErrorCode(e.m_error);
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			result = new ErrorCode((byte) 2);
		}

		return result;
	}
}
