/*
 * Turns a price written in fractional notation, where the digits after the decimal point are a
 * numerator over a given denominator, into an ordinary decimal number. invoke rounds the
 * denominator argument to an integer and passes both values to fractionToDecimal. A zero
 * denominator gives error code 1 and a negative one gives error code 5. Any other throwable is
 * logged and gives error code 2.
 */
package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Converts a price represented as a fraction into a decimal number
 */
public class DOLLARDE extends BaseFunction {

	private static final int argTypes[] = { 3, 3 };
	private static final int ArgKinds[] = { 1, 1 };

	public DOLLARDE() {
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

			// arg0 : fractionalPrice
			double fractionalPrice = conv.toDouble(args[0]);
			// arg1 : fraction
			int fraction = roundToInt(conv.toDouble(args[1]));
			double ret = fractionToDecimal(fractionalPrice, fraction);

			result = new Double(ret);
		} catch (FunctionException e) {
			result = new ErrorCode(e.m_error);
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			result = new ErrorCode((byte) 2);
		}
		return result;
	}

	/**
	 * Converts a price represented as a fraction into a decimal number.
	 */
	private static double fractionToDecimal(double fractionalPrice, int fraction) throws FunctionException {
		int digit = 0;

		if (fraction == 0) {
			throw new FunctionException((byte) 1);
		}

		if (fraction < 0) {
			throw new FunctionException((byte) 5);
		}

		// A denominator of 1 leaves the price unchanged.
		if (fraction != 1) {
			int temp = fraction - 1;

			// digit counts the decimal digits of fraction - 1, which is how many places the
			// numerator occupies after the point; for 16 it is 2, for 8 it is 1.
			while (temp != 0) {
				temp = temp / 10;
				digit++;
			}

			// The whole part is truncated toward zero, so a negative price keeps a negative
			// fractional part. Example: 1.02 with denominator 16 gives 1 + 100 * 0.02 / 16 =
			// 1.125, and -1.02 gives -1.125.
			double num = fractionalPrice < 0 ? Math.ceil(fractionalPrice) : Math.floor(fractionalPrice);
			fractionalPrice = num + Math.pow(10.0f, digit) * (fractionalPrice - num) / fraction;
		}

		return fractionalPrice;
	}

}
