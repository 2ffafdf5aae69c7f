/*
 * Computes the annual effective interest rate from a nominal annual rate and a number of
 * compounding periods per year, as (1 + nominal / n)^n - 1. A rate of zero or less, or fewer than
 * one period, gives error code 5, and any other throwable is logged and gives error code 2.
 */
package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Calculates the annual effective interest rate, given the nominal annual
 * interest rate and the number of compounding periods per year.
 */
public class EFFECT extends BaseFunction {

	private static final int argTypes[] = { 3, 3 };
	private static final int ArgKinds[] = { 1, 1 };

	public EFFECT() {
		tableIndex = 1;
		argIndex = 1;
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
		Object result = null;

		try {
			ArgumentConverter conv = getNumericConverter(doc);
			conv.setIndexes(sheetIndex, rowIndex, colIndex, 0, 0);

			// arg 0 nominal
			double nominal_rate = conv.toDouble(args[0]);

			// arg 1 npery
			double npery = conv.toDouble(args[1]);

			if ((nominal_rate <= 0) || (npery < 1)) {
				throw new FunctionException((byte) 5);
			}

			// The period count is truncated toward zero, so 4.9 compounds 4 times. Example:
			// nominal 0.0525 with 4 periods gives 1.013125^4 - 1, about 0.05354.
			int ny = (int) npery;
			double effect = Math.pow(((nominal_rate / ny) + 1), Math.floor(ny)) - 1;
			result = new Double(effect);
		} catch (FunctionException e) {
			result = new ErrorCode(e.m_error);
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			result = new ErrorCode((byte) 2);
		}

		return result;
	}

}
