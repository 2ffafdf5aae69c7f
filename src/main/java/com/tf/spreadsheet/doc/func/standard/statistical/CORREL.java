/*
 * Computes the Pearson correlation of two ranges for a spreadsheet formula. invoke builds an
 * argument list for each range through one shared helper. It then takes the population covariance
 * from covariance and both population standard deviations from STDEVP.populationStdevPair, and
 * divides the first by the product of the others.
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
import com.tf.spreadsheet.doc.func.basic.statistical.AVERAGE;

public class CORREL extends BaseFunction {
	
	private static final int[] argTypes = { 2, 2 };
	
	@Override
	public final int[] getArgTypes() {
		return CORREL.argTypes;
	}
	
	@Override
	public final int getMinArgs() {
		return 1;
	}
	
	public CORREL() {
		paramKind = 1;
		emptyValue = NULL_VALUE;
		tableIndex = 2;
		argIndex = 17;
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
	protected final Object invoke(WorkbookDocument doc, Object[] args, int sheetIndex, int col, int row, int curCol, int curRow, byte flag, boolean extraFlag) {
		Object result;
		try {
			CalcState otherHelper = getOtherHelper(doc);
			otherHelper.setReference(sheetIndex, 1073742852, 16777473);
			otherHelper.setDirty(true);

			ArgumentList xArgList = ArrayArgumentBuilder.buildOperandsWithAlt(doc, sheetIndex, new Object[] { args[0] }, otherHelper, null);
			ArgumentList yArgList = ArrayArgumentBuilder.buildOperandsWithAlt(doc, sheetIndex, new Object[] { args[1] }, otherHelper, null);

			double covariance = covariance(xArgList, yArgList);
			double deviation[] = new double[2];
			STDEVP.populationStdevPair(xArgList, yArgList, deviation);
			double retval;
			// A zero deviation on either side would divide by zero, so it gives error code 1. An
			// infinite or NaN quotient gives error code 5.
			if (deviation[0] == 0.0 || deviation[1] == 0.0) {
				throw new FunctionException((byte) 1);
			} else {
				retval = covariance / (deviation[1] * deviation[0]);
			}

			// NOTE: rounding errors and overflow errors can force into Infinity
			if (Double.isInfinite(retval) || Double.isNaN(retval)) {
				throw new FunctionException((byte) 5);
			}

			result = new Double(retval);
		} catch (FunctionException e) {
			result = new ErrorCode(e.m_error);
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			result = new ErrorCode((byte) 2);
		}
		return result;
	}
	
	/**
	 * Returns covariance.
	 * 
	 * <pre>
	 * Cov(X,Y) = E( (X-Ex)*(Y-Ey) ) = E(X*Y) - Ex*Ey
	 * </pre>
	 */
	public static synchronized double covariance(ArgumentList xData, ArgumentList yData) throws FunctionException {
		// averageInto fills in the two means and returns the count that later divides the sum, so
		// the result is a population covariance. For example, with means 2 and 4 and count 3, x =
		// (1, 2, 3) and y = (2, 4, 6) give (-1)(-2) + 0 + (1)(2) = 4, and 4 / 3 ≈ 1.333.
		double covariance = 0;
		int count;
		double meanValues[] = new double[2];
		count = AVERAGE.averageInto(xData, yData, meanValues);

		// The list sizes are compared only after the means have been computed; a mismatch gives
		// error code 6.
		if (xData.size() != yData.size()) {
			throw new FunctionException((byte) 6);
		}

		ValueCursor xVc = xData.peekOperand();
		ValueCursor yVc = yData.peekOperand();
		double valueX, valueY;
		// The y cursor advances with every x advance, and a pair is dropped when either value
		// raises SkipException. This keeps the i-th x paired with the i-th y even when cells are
		// skipped.
		while (xVc.advance()) {
			yVc.advance();
			try {
				valueX = xVc.getNumber();
			} catch (SkipException e) {
				try {
					yVc.getNumber();
				} catch (SkipException e1) {
					continue;
				}
				continue;
			}
			try {
				valueY = yVc.getNumber();
			} catch (SkipException e) {
				continue;
			}
			covariance += (valueX - meanValues[0]) * (valueY - meanValues[1]);
		}
		xData.setIndex(count);
		yData.setIndex(count);
		return covariance / (double) count;
	}
}
