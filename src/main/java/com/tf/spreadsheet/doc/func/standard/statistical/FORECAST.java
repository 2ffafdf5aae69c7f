/*
 * Evaluates a least-squares straight-line forecast. The first argument is the x to predict at, and
 * the second and third are built into lists of known ys and known xs. forecast fits y = a + b*x
 * over the pairs where both values are numbers. Errors raised while fitting come back as ErrorCode
 * values with their code, and other throwables are logged and yield code 2.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ArgumentList;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.formula.ValueCursor;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.ArrayArgumentBuilder;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CalcState;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * [spec] For use existing x-values to predict a new y-value.
 * 
 * [pirpose] To compute a forecast with known y's and known x's.
 */
public class FORECAST
	extends BaseFunction {

	private static final int[] argTypes = { 1, 2, 2 };

	public FORECAST() {
		paramKind = 1;
		tableIndex = 40;
		argIndex = 6;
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

			CalcState otherArgHelper = getOtherHelper(doc);
			otherArgHelper.setReference(opcode, 1073742852, 16777473);
			ArgumentList knownYs = ArrayArgumentBuilder.buildOperands(doc, opcode, new Object[] { params[1] },
				otherArgHelper);
			ArgumentList knownXs = ArrayArgumentBuilder.buildOperands(doc, opcode, new Object[] { params[2] },
				otherArgHelper);

			return new Double(forecast(x, knownYs, knownXs));
		} catch (FunctionException e) {
			return new ErrorCode(e.m_error);
		} catch (Throwable t) {
			TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
		}
		return new ErrorCode((byte) 2);
	}

	private static double forecast(double x, ArgumentList knownYs, ArgumentList knownXs)
		throws FunctionException {
		// Lists of unequal size are rejected with code 6 before any pairing starts.
		if (knownXs.size() != knownYs.size()) {
			throw new FunctionException((byte) 6);
		}

		double sumOfXSquare = 0;
		double sumOfXMulY = 0;
		double sumOfX = 0;
		double sumOfY = 0;
		int n = 0;

		ValueCursor xCursor = knownXs.peekOperand();
		ValueCursor yCursor = knownYs.peekOperand();
		// The two cursors move in lockstep, so pairs are formed by position, and a pair adds to
		// the sums only when both its x and its y read as numbers.
		while (xCursor.advance()) {
			yCursor.advance();
			try {
				double xVal = xCursor.getNumber();
				try {
					double yVal = yCursor.getNumber();

					sumOfXSquare += xVal * xVal;
					sumOfXMulY += xVal * yVal;
					sumOfX += xVal;
					sumOfY += yVal;

					n++;
				} catch (SkipException e) {
					// do nothing.
				}
			} catch (SkipException e) {
				// the y cursor already stands beside the skipped x value; its value is still read
				try {
					yCursor.getNumber();
				} catch (SkipException e1) {
					// do nothing.
				}
			}
		}

		// The denominator is zero when no pair is counted (n = 0) or when every counted x is the
		// same, so no line can be fit and code 1 results.
		double denom = n * sumOfXSquare - sumOfX * sumOfX;
		if (denom == 0) {
			throw new FunctionException((byte) 1);
		}

		// This is the intercept plus x times the slope. For xs 1, 2, 3 and ys 2, 4, 6: n = 3, ΣX =
		// 6, ΣY = 12, ΣX² = 14, ΣXY = 28 and denom = 6, so the intercept is 0, the slope is 2, and
		// x = 4 gives 8.
		double r = ((sumOfY * sumOfXSquare - sumOfX * sumOfXMulY) / denom)
			+ x * ((n * sumOfXMulY - sumOfX * sumOfY) / denom);
		if (Double.isInfinite(r) || Double.isNaN(r)) {
			throw new FunctionException((byte) 5);
		}
		return r;
	}
}
