/*
 * Computes ln(Gamma(x)) for one numeric argument with a six-term Lanczos series. gammaLn is static
 * and synchronized, and GAMMADIST uses it for the density. Because of @SneakyThrows, its
 * FunctionException for an infinite or NaN result escapes without a throws clause and reaches the
 * catch in invoke as an ErrorCode.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

import lombok.SneakyThrows;

/**
 * [spec] Returns the natural logarithm of the gamma function.
 * 
 * [pirpose] To calculate a gamma value.
 */
public class GAMMALN
	extends BaseFunction {

	private static final int[] argTypes = { 1, };

	public GAMMALN() {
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

			return new Double(gammaLn(x));
		} catch (FunctionException e) {
			return new ErrorCode(e.m_error);
		} catch (Throwable t) {
			TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
		}
		return new ErrorCode((byte) 2);
	}

	/**
	 * Lanczos approximation of ln(Gamma(n)).
	 */
	@SneakyThrows
	public static synchronized double gammaLn(double n) {
		double r = 5.5 + n;
		// t = (n + 5.5) - (n + 0.5) ln(n + 5.5), and it is subtracted at the end.
		double t = r - ((n + 0.5) * Math.log(r));

		double s = COFFICIENTS[0];
		double d = n;
		for (int i = 1; i < 7; i++) {
			double c = COFFICIENTS[i];
			// The pre-increment makes the denominators n+1 through n+6 for the six coefficients
			// after the first.
			s += c / ++d;
		}

		// For n = 0, the division by n makes the log infinite, which fails with code 5.
		r = Math.log(s * COFFICIENTS[7] / n) - t;

		if (Double.isInfinite(r) || Double.isNaN(r)) {
			throw new FunctionException((byte) 5);
		}

		return r;
	}

	private static final double[] COFFICIENTS = { 1.000000000190015, 76.18009172947146,
		-86.50532032941678, 24.01409824083091, -1.231739572450155, 0.1208650973866179e-2,
		-0.5395239384953e-5, 2.5066282746310007, };
}
