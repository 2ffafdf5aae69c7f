/*
 * Inverts the cumulative gamma distribution. Given p, alpha and beta, gammaInverse searches by the
 * secant method for x with GAMMADIST(x, alpha, beta, TRUE) = p, and each step evaluates the
 * residual through GAMMADIST.gammaDistribution. A FunctionException thrown there, such as code 5
 * when an iterate goes negative, ends the search and is returned as an ErrorCode.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * [spec] Returns the inverse of the gamma cumulative distribution; that is, if probability = 
 * GAMMADIST(x,...), then GAMMAINV(probability,...) = x.
 * 
 * [pirpose] To calclate a inverse value of gammadist.
 */
public class GAMMAINV
	extends BaseFunction {
	
	private static final int[] argTypes = {
		1,
		1,
		1
		};
	
	public GAMMAINV() {
		paramKind = 1;
		tableIndex = 10;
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
	protected final Object invoke(WorkbookDocument doc, Object[] params, int opcode, int col, int row, int ops,
			int ex, byte pi, boolean ev) {
		try {
			ArgumentConverter container = getDefaultConverter(doc);
			container.setIndexes(opcode, col, row);

			double p = container.toDouble(params[0]); // Probability
			double alpha = container.toDouble(params[1]); // Alpha
			double beta = container.toDouble(params[2]); // Beta
			
			return new Double(gammaInverse(p, alpha, beta));
		} catch (FunctionException e) {
			return new ErrorCode(e.m_error);
		} catch (Throwable t) {
			TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
		}
		return new ErrorCode((byte) 2);
	}
	
	/**
	 * Finds x with GAMMADIST(x, alpha, beta, TRUE) = p by secant iteration.
	 */
	private static double gammaInverse(double p, double alpha, double beta) throws FunctionException {
		// These are fixed starting points for the secant, and the first two residuals are taken at
		// them.
		double x0 = 9.12345;
		double x1 = 1.543210;

		double f0 = gammaCdfResidual(p, x0, alpha, beta);
		double f1 = gammaCdfResidual(p, x1, alpha, beta);

		double result = 0;
		// The loop runs at most 99 secant steps, and if the step never drops below 3e-7 the last
		// estimate is returned as it stands.
		for (int i = 1; i < 100; i++) {
			// The line through (x0, f0) and (x1, f1) crosses zero at this point.
			result = x1 - ((x1 - x0) * f1) / (f1 - f0);

			if (Math.abs(result - x1) < 3e-7) {
				break;
			}

			// The pair is shifted so that the newest two points drive the next step.
			x0 = x1;
			f0 = f1;
			x1 = result;
			f1 = gammaCdfResidual(p, result, alpha, beta);
		}

		return result;
	}

	private static double gammaCdfResidual(double p, double x, double alpha, double beta)
			throws FunctionException {
		double gammaDist = GAMMADIST.gammaDistribution(x, alpha, beta, true);
		return gammaDist - p;
	}
}
