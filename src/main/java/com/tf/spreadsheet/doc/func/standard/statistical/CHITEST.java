/*
 * Runs a chi-square test between an observed range and an expected range for a spreadsheet
 * formula. invoke turns each argument into a RangeValue, whether it arrived as a number, a range
 * or a two-dimensional array, and gives both the same number converter. chiTest checks the shapes
 * and returns 1 when every numeric pair matches. Otherwise it sums (observed - expected)² /
 * expected, derives the degrees of freedom from the shape, and passes both to
 * CHIDIST.chiSquareTail.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.AbstractEvaluable;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.OperandCoercion;
import com.tf.spreadsheet.doc.formula.RangeValue;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class CHITEST extends BaseFunction {
	
	private static final int[] argTypes = { 2, 2 };
	
	@Override
	public final int[] getArgTypes() {
		return CHITEST.argTypes;
	}
	
	@Override
	public final int getMinArgs() {
		return 1;
	}
	
	public CHITEST() {
		tableIndex = 101;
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
	protected final Object invoke(final WorkbookDocument doc, Object[] args, int sheetIndex, int col, int row, int curCol, int curRow, byte flag, boolean extraFlag) {
		RangeValue xRange, yRange;

		Object result;
		try {
			// A lone number becomes a one-cell range, which chiTest later rejects. An error
			// operand passes its own code through, and any other type gives error code 2.
			if (args[0] instanceof Number) {
				xRange = new RangeValue(args[0]);
			} else if (args[0] instanceof RangeValue) {
				xRange = (RangeValue) args[0];
			} else if (args[0] instanceof Object[][]) {
				xRange = new RangeValue((Object[][]) args[0]);
			} else {
				if (args[0] instanceof ErrorValue) {
					return new ErrorCode(((ErrorValue) args[0]).getCode());
				}
				return new ErrorCode((byte) 2);
			}
			if (args[1] instanceof Number) {
				yRange = new RangeValue(args[1]);
			} else if (args[1] instanceof RangeValue) {
				yRange = (RangeValue) args[1];
			} else if (args[1] instanceof Object[][]) {
				yRange = new RangeValue((Object[][]) args[1]);
			} else {
				if (args[1] instanceof ErrorValue) {
					return new ErrorCode(((ErrorValue) args[1]).getCode());
				}
				return new ErrorCode((byte) 2);
			}

			// Both ranges read cells through OperandCoercion with the same blank handling, taken
			// from the document's function table, so both sides coerce alike.
			final boolean ignoreBlanks = doc.getFunctionTable().isEnabled();
			xRange.numberConverter = yRange.numberConverter = new AbstractEvaluable() {
				@Override
				public final double toDouble(Object o) {
					return OperandCoercion.toNumber(doc, ignoreBlanks, true, o);
				}
			};

			result = new Double(chiTest(xRange, yRange));
		} catch (FunctionException e) {
			result = new ErrorCode(e.m_error);
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			result = new ErrorCode((byte) 2);
		}
		return result;
	}
	
	private double chiTest(RangeValue r1, RangeValue r2) throws FunctionException {
		double chiSquareValue = 0;
		int rows_r1 = r1.getRowCount();
		int cols_r1 = r1.getColumnCount();
		int rows_r2 = r2.getRowCount();
		int cols_r2 = r2.getColumnCount();
		
		// Data sets must have the same number of data points
		if (rows_r1 != rows_r2 || cols_r1 != cols_r2) {
			throw new FunctionException((byte) 6);
		}
		// Should be sets of values and not single data points
		if ((rows_r1 == 1 && cols_r1 == 1)) {
			throw new FunctionException((byte) 6);
		}
		
		// If all values in the data set for Actual_range and Expected_range are the same, return 1
		boolean same = true;
		rows_r1 = r1.getRowCount();
		cols_r1 = r1.getColumnCount();
		rows_r2 = r2.getRowCount();
		cols_r2 = r2.getColumnCount();
		if (rows_r1 != rows_r2 || cols_r1 != cols_r2) {
			same = false;
		} else {
			// A pair where either side fails to read as a number is skipped and does not break the
			// match, so ranges that agree in every numeric cell return 1 before any statistic is
			// computed.
			compare:
			for (int i = 0; i < rows_r1; i++) {
				for (int j = 0; j < cols_r1; j++) {
					double v1, v2;
					try {
						v1 = r1.evaluateNumber(i, j);
						v2 = r2.evaluateNumber(i, j);
					} catch (FunctionException e) {
						continue; // we'll ignore text and bools
					}
					if (v1 != v2) {
						same = false;
						break compare;
					}
				}
			}
		}
		if (same) {
			return 1;
		}

		int ignoreCount = 0;
		double value_r1;
		double value_r2;
		int numberDataSets = rows_r1 * cols_r1;
		
		for (int i = 0; i < rows_r1; i++) { // Calculate chi-square test statistic
			for (int j = 0; j < cols_r1; j++) {
				value_r1 = 1;
				value_r2 = 1;
				try {
					value_r1 = r1.evaluateNumber(i, j);
					value_r2 = r2.evaluateNumber(i, j);
				} catch (FunctionException e) {
					continue; // we'll ignore text and bools
				}
				// NaN marks a blank. Only these cells are counted in ignoreCount; cells skipped by
				// the exception above are not.
				if (Double.isNaN(value_r1) || Double.isNaN(value_r2)) { // handling for blank values
					ignoreCount++;
					continue;
				}

				// A zero expected value would divide by zero, so it gives error code 1.
				if (value_r2 == 0) {
					throw new FunctionException((byte) 1);
				}
				chiSquareValue += (Math.pow((value_r1 - value_r2), 2.0) / value_r2);
			}
		}

		// Error code 1 is raised here only when every cell was NaN.
		if (numberDataSets == ignoreCount) { // every cell was blank
			throw new FunctionException((byte) 1);
		}

		// Determine degrees of freedom (DF)
		long DegreeFreedom = 0;
		// A grid uses (rows - 1)(cols - 1), and a single row or column uses its length minus 1.
		// For example, 2 x 3 gives 2, 1 x 4 gives 3, and 5 x 1 gives 4.
		if (rows_r1 > 1 && cols_r1 > 1) {
			DegreeFreedom = (rows_r1 - 1) * (cols_r1 - 1);
		} else if (rows_r1 == 1 && cols_r1 > 1) {
			DegreeFreedom = cols_r1 - 1;
		} else {
			DegreeFreedom = rows_r1 - 1;
		}

		// Calculate P(X ≥ x)
		double Retrun = CHIDIST.chiSquareTail(chiSquareValue, DegreeFreedom);

		// NOTE: rounding errors and overflow errors can force into Infinity
		if (Double.isInfinite(Retrun) || Double.isNaN(Retrun)) {
			throw new FunctionException((byte) 5);
		}
		
		return Retrun;
	}
}
