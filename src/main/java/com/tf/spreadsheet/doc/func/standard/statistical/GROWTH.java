/*
 * Evaluates exponential growth predictions as an array. Known ys are required, while known xs, new
 * xs and the constant flag are optional. The code takes the log of the known ys, fits them against
 * the known xs with TREND.trendValues, and evaluates the fit at the new xs. It then returns exp of
 * each fitted value as a two-dimensional array of Doubles, and all three matrices share one
 * converter so that error values inside them surface as FunctionExceptions.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.AbstractEvaluable;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaConstants;
import com.tf.spreadsheet.doc.formula.FormulaValues;
import com.tf.spreadsheet.doc.formula.OperandCoercion;
import com.tf.spreadsheet.doc.formula.RangeValue;
import com.tf.spreadsheet.doc.func.ArrayValues;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.statistical.TREND;
import com.tf.spreadsheet.doc.util.DocumentUtil;

import lombok.SneakyThrows;

/**
 * [spec] Calculates predicted exponential growth by using existing data.
 * 
 * [pirpose] To compute a matrix of growth.
 */
public class GROWTH
	extends BaseFunction {

	private static final int[] argTypes = { 3, 3, 3, 3, };

	private static final int[] optionalArgTypes = { 3, 3, 1, 1, };

	public GROWTH() {
		paramKind = 1;
		tableIndex = 96;
		argIndex = 32;
	}

	@Override
	public final int[] getArgTypes() {
		return argTypes;
	}

	@Override
	public final int[] getParamTypes() {
		return optionalArgTypes;
	}

	@Override
	public final int getMinArgs() {
		return 2;
	}

	@Override
	public final boolean isArrayArgs() {
		return true;
	}

	@Override
	protected final Object invoke(final WorkbookDocument doc, Object[] params,
		int opcode, int col, int row, int ops, int ex, byte pi, boolean ev) {

		try {
			RangeValue knownYs = null, knownXs = null, newXs = null;
			// The constant flag stays true unless a fourth argument is given and converts to
			// false.
			boolean usesConstant = true;

			knownYs = LinearRegression.toMatrix(doc, opcode, params[0]);

			// get default array.
			if (params.length > 1) {
				// A null argument or a FormulaConstants marker counts as omitted, for the known xs
				// and the new xs alike.
				if (params[1] == null || params[1] instanceof FormulaConstants) {
					knownXs = null;
				} else {
					knownXs = LinearRegression.toMatrix(doc, opcode, params[1]);
				}

				if (params.length > 2) {
					if (params[2] == null || params[2] instanceof FormulaConstants) {
						newXs = null;
					} else {
						newXs = LinearRegression.toMatrix(doc, opcode, params[2]);
					}

					if (params.length > 3) {
						if (params[3] instanceof FormulaConstants) {
							usesConstant = true;
						} else {
							Object result = FormulaValues.toArrayValueArgument(
								100, doc, opcode, (byte) 64, params[3], 0,
								0);
							usesConstant = OperandCoercion.toBoolean(false, result);
						}
					}
				}
			}

			// The converter reads the document's conversion flag on every call. An ErrorValue
			// element throws its own error code, which @SneakyThrows hides from the signature, and
			// every other element goes through numeric coercion.
			AbstractEvaluable conv = new AbstractEvaluable() {

				@Override
				@SneakyThrows
				public final double toDouble(Object obj) {
					boolean compatible = doc.getFunctionTable().getConversionFlag();
					if (obj instanceof ErrorValue) {
						throw new FunctionException(((ErrorValue)obj).getCode());
					}
					return OperandCoercion.toNumber(doc, compatible, false, false, obj);
				}
			};

			knownYs.numberConverter = conv;

			if (knownXs == null) {
				// Omitted known xs are replaced by a sequence built from the known ys matrix.
				knownXs = LinearRegression.createSequence(knownYs);
			}

			knownXs.numberConverter = conv;

			if (newXs == null) {
				// Omitted new xs default to the known xs, so predictions are made at the known
				// points, which already carry the converter.
				newXs = knownXs;
			} else {
				newXs.numberConverter = conv;
			}

			Object[][] trend = TREND.trendValues(LinearRegression.logMatrix(knownYs, 0), knownXs,
				newXs, usesConstant);

			double[][] values = new double[trend.length][];
			// Each row must convert fully to doubles. If any row fails or comes back shorter,
			// values becomes null and no exponentiation is done.
			for (int i = 0; i < trend.length; i++) {
				values[i] = ArrayValues.toDoubleArray(trend[i]);
				if (values[i] == null || values[i].length != trend[i].length) {
					values = null;
					break;
				}
			}

			if (values == null) {
				trend = null;
			} else {
				trend = new Object[trend.length][trend[0].length];
				for (int i = 0; i < values.length; i++) {
					for (int j = 0; j < values[0].length; j++) {
						// Each fitted log value is exponentiated, so a fitted value of about
						// 2.7726, the log of 16, becomes about 16 before
						// DocumentUtil.cleanFloatingError is applied.
						trend[i][j] = new Double(DocumentUtil.cleanFloatingError(Math
							.exp(values[i][j])));
					}
				}
			}

			// A missing first value is reported as error code 5.
			if (trend[0][0] == null) {
				throw new FunctionException((byte) 5);
			}

			return trend;

		} catch (FunctionException e) {
			return new ErrorCode(e.m_error);
		} catch (Throwable t) {
			TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
		}
		return new ErrorCode((byte) 2);
	}
}
