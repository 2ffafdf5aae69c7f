/*
 * Evaluates the spreadsheet Fisher inverse of one numeric argument as tanh(x). A FunctionException
 * becomes an ErrorCode carrying its code, and any other throwable is logged and yields error code
 * 2.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * [spec] A value r in the form tanh(y), where y = 0.5*ln((1+x)/(1-x)).
 * 
 * [pirpose] To compute a fisher inverse.
 */
public class FISHERINV
	extends BaseFunction {

	private static final int[] argTypes = { 1 };

	public FISHERINV() {
		paramKind = 1;
		tableIndex = 0;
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
	protected final Object invoke(WorkbookDocument doc, Object[] params,
		int opcode, int col, int row, int ops, int ex, byte pi, boolean ev) {
		try {
			ArgumentConverter container = getDefaultConverter(doc);
			container.setIndexes(opcode, col, row);

			double x = container.toDouble(params[0]);

			double r;
			// Beyond ±354, exp(2x) would pass exp(708) and reach the double overflow edge, giving
			// Infinity/Infinity = NaN, so the result is pinned to its limit of 1 or -1.
			if (x > 354) {
				r = 1;
			} else if (x < -354) {
				r = -1;
			} else {
				double ex2 = Math.exp(2 * x);
				// tanh(x) = (e^2x - 1)/(e^2x + 1); for x = 0.5, e^1 = 2.71828 gives
				// 1.71828/3.71828 ≈ 0.4621.
				r = (ex2 - 1) / (ex2 + 1);
			}

			if (Double.isInfinite(r) || Double.isNaN(r)) {
				throw new FunctionException((byte) 5);
			}

			return new Double(r);
		} catch (FunctionException e) {
			return new ErrorCode(e.m_error);
		} catch (Throwable t) {
			TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
		}
		return new ErrorCode((byte) 2);
	}
}
