/*
 * Evaluates the gamma distribution for x, alpha and beta, giving either the cumulative probability
 * or the density. The choice comes from the fourth argument, which the criteria matcher turns into
 * a boolean. gammaDistribution is public and static, and GAMMAINV calls it repeatedly while
 * searching.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CriteriaMatcher;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * [spec] Returns the gamma distribution. You can use this function to study variables that may
 * have a skewed distribution. This function applies only to positive x values.
 * 
 * [pirpose] To compute a gamma distribution.
 */
public class GAMMADIST
	extends BaseFunction {

	private static final int[] argTypes = { 1, 1, 1, 1 };

	public GAMMADIST() {
		paramKind = 1;
		tableIndex = 35;
		argIndex = 9;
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

			double x = container.toDouble(params[0]); // x
			double alpha = container.toDouble(params[1]); // Alpha
			double beta = container.toDouble(params[2]); // Beta

			CriteriaMatcher matcher = getRefFunctions(doc);
			matcher.setRange(opcode, col, row);
			boolean cumulative = matcher.matches(params[3]); // Cumulative

			return new Double(gammaDistribution(x, alpha, beta, cumulative));
		} catch (FunctionException e) {
			return new ErrorCode(e.m_error);
		} catch (Throwable t) {
			TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
		}
		return new ErrorCode((byte) 2);
	}

	public static final synchronized double gammaDistribution(double x, double alpha, double beta,
		boolean cumulative) throws FunctionException {

		// A negative x, or an alpha or beta of zero or below, fails with code 5.
		if (x < 0 || (alpha <= 0 || beta <= 0)) {
			throw new FunctionException((byte) 5);
		}

		double r = 0;
		// At x = 0 both the cumulative value and the density are returned as 0 without evaluating
		// either formula.
		if (x != 0) {
			if (cumulative) { // cumulative
				// The cumulative case is the regularized lower incomplete gamma P(alpha, x/beta).
				r = BETAINV.regularizedGammaP(alpha, x / beta);
			} else {
				// The density is x^(alpha-1) e^(-x/beta) / (beta^alpha Gamma(alpha)), with Gamma
				// taken as exp of gammaLn. For alpha = 1, beta = 2 and x = 2 it is e^-1 / 2 ≈
				// 0.1839.
				r = Math.pow(x, alpha - 1) * Math.exp(-x / beta)
					/ (Math.pow(beta, alpha) * Math.exp(GAMMALN.gammaLn(alpha)));
			}
			if (Double.isInfinite(r) || Double.isNaN(r)) {
				throw new FunctionException((byte) 5);
			}
		}
		return r;
	}
}
