/*
 * Returns the right-tail probability of the chi-square distribution for a spreadsheet formula.
 * invoke reads x and rounds the degrees of freedom to a long; chiSquareTail then computes the
 * upper regularized gamma Q(k/2, x/2) through BETAINV.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class CHIDIST extends BaseFunction {
	
	private static final int[] argTypes = { 1, 1 };
	
	@Override
	public final int[] getArgTypes() {
		return CHIDIST.argTypes;
	}
	
	@Override
	public final int getMinArgs() {
		return 1;
	}
	
	public CHIDIST() {
		paramKind = 1;
		tableIndex = 1;
		argIndex = 1;
	}
	
	@Override
	protected final Object invoke(WorkbookDocument doc, Object[] args, int sheetIndex, int col, int row, int curCol, int curRow, byte flag, boolean extraFlag) {
		Object result;
		
		try {
			ArgumentConverter conv = getDefaultConverter(doc);
			conv.setIndexes(sheetIndex, col, row);
			conv.setCoerceDefault(false);

			double x = conv.toDouble(args[0]);
			// The degrees of freedom are rounded here, before chiSquareTail checks their range.
			long degFreedom = roundToLong(Double.valueOf(conv.toDouble(args[1])));
			result = new Double(chiSquareTail(x, degFreedom));
		} catch (FunctionException e) {
			result = new ErrorCode(e.m_error);
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			result = new ErrorCode((byte) 2);
		}

		return result;
	}
	
	/**
	 * Returns the right-tailed probability of the chi-square distribution.
	 * 
	 * @param x
	 *            The numerical value at which to evaluate the function
	 * @param k
	 *            Degrees of Freedom
	 */
	public static double chiSquareTail(double x, long k) throws FunctionException {
		// x below 0, fewer than 1 degree of freedom, or 1e10 or more give error code 5; x = 0 is
		// accepted.
		if (x < 0) {
			throw new FunctionException((byte) 5);
		}
		if (k < 1 || k >= Math.pow(10, 10)) {
			throw new FunctionException((byte) 5);
		}
		
		// For example, k = 2 and x = 2 gives Q(1, 1). Since 1 < 2, the series supplies P and the
		// result is 1 - P, about 0.368.
		double Retrun = BETAINV.regularizedGammaQ(k * 0.5, x * 0.5);

		// NOTE: rounding errors and overflow errors can force into Infinity
		if (Double.isInfinite(Retrun) || Double.isNaN(Retrun)) {
			throw new FunctionException((byte) 5);
		}
		return Retrun;
	}
}
