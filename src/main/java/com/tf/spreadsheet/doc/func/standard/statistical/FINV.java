package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * FINV function
 *
 */
public class FINV extends BaseFunction {
	private static final int[] argTypes = { 1, 1, 1 };

	public FINV() {
		//register function constsnts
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

    /**
     * Defines internal calculation logic
     * 
     * @return              Calculation result
     */
    @Override
    protected final Object invoke(WorkbookDocument doc, Object args[], int row, int column, int webQueryId, int index, int flags, byte requestedType, boolean isArrayFormula) {
        try {
            ArgumentConverter converter = getDefaultConverter(doc);
            converter.setIndexes(row, column, webQueryId);
            double probability = converter.toDouble(args[0]);
            double degreesFreedom1 = converter.toDouble(args[1]);
            double degreesFreedom2 = converter.toDouble(args[2]);
            double result = inverseFDistribution(probability, degreesFreedom1, degreesFreedom2);
            return new Double(result);
        } catch (FunctionException e) {
            return new ErrorCode(e.m_error);
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(),e);
            return new ErrorCode((byte) 2);
        }        
    }

private static double inverseFDistribution(double probability, double degreesFreedom1, double degreesFreedom2)
throws FunctionException {

	//F(x) = BetaRegularized[0.5*m, 0.5*n, m/(m + n*x)]
	//n = degreesFreedom1, m = df2

	double result;

	double max = 1E10;

	// probability must be in [0,1] and both degrees of freedom in [1,1E10], checked before
	// rounding.
	if ((probability < 0) || (probability > 1) || (degreesFreedom1 < 1) ||
			(degreesFreedom1 > max) || (degreesFreedom2 < 1) || (degreesFreedom2 > max)) {
		// Problems with the arguments
		throw new FunctionException((byte) 5);
	}

	long df1 = roundToLong(Double.valueOf(degreesFreedom1));
	long df2 = roundToLong(Double.valueOf(degreesFreedom2));

	result = 0;

	// Special cases
	if (probability == 1) {
		result = 0;
	} else if (probability == 0) {
		// probability 0 maps to a fixed large value, 1E9, instead of infinity.
		result = 1E9;
	} else {
		double a = df2;
		double b = df1;

		// Lower and upper bounds of the interval searched for the root
		double x1 = 0;
		double x2 = 1.0;

		double Y1, Y2;

		double increment = 1.6;
		long iterationCount = 1;
		long maxIterationCount = 100;

		//Use the increment algorithm to bound the zero between X1 and X2
		// This algorithm moves the endpoint with the smaller function value by 'increment' times the interval width.
		//Let a = df2 and b = df1.

		Y1 = BETADIST.regularizedBeta(0.5 * a, 0.5 * b, (a / (a + b * x1))) - probability;
		Y2 = BETADIST.regularizedBeta(0.5 * a, 0.5 * b, (a / (a + b * x2))) - probability;

		// Widens the bracket [x1,x2] by moving the end with the smaller |Y| outward by 1.6 times
		// the width. After 100 tries without a sign change, the result is error 5.
		while (iterationCount <= maxIterationCount) {
			if (Y1 * Y2 < 0.0) {
				//The root is enclosed in the interval (X1, X2).
				break;
			}
			if (Math.abs(Y1) < Math.abs(Y2)) {
				x1 += increment * (x1 - x2);

				Y1 = BETADIST.regularizedBeta(0.5 * a, 0.5 * b, (a / (a + b * x1))) - probability;
			} else {
				x2 += increment * (x2 - x1);

				Y2 = BETADIST.regularizedBeta(0.5 * a, 0.5 * b, (a / (a + b * x2))) - probability;
			}
			iterationCount++;
		}

		if (iterationCount > maxIterationCount) {
			// Could not find a root
			throw new FunctionException((byte) 5);
		}

		// Narrow down the root bracketed between X1 and X2
		double x3 = x2, y3 = Y2;
		double step = 0, prevStep = 0;
		double eps = 6.0e-7;
		iterationCount = 1;

		//Use Brent's method to find the root
		while (iterationCount <= maxIterationCount) {
			// Keeps x3 on the opposite sign side from x2 so the root stays bracketed between them.
			if ((Y2 > 0 && y3 > 0) || (Y2 < 0 && y3 < 0)) {
				//x3 and y3 are on the same side as x2 and y2
				x3 = x1;
				y3 = Y1;
				prevStep = x2 - x1;
				step = prevStep;
			}
			// Swaps the points so that x2 is always the best estimate, the one with the smallest
			// |Y|.
			if (Math.abs(y3) < Math.abs(Y2)) {
				x1 = x2;
				x2 = x3;
				x3 = x1;
				Y1 = Y2;
				Y2 = y3;
				y3 = Y1;
			}

			// The tolerance is relative to x2, with a floor of 0.5e-7; the search stops once half
			// the bracket is within it.
			double d = eps * Math.abs(x2) + 0.5e-7;
			double m1 = 0.5 * (x3 - x2);
			if ((Math.abs(m1) <= d) || (Y2 == 0)) {
				break;
			}
			if ((Math.abs(prevStep) >= d) && (Math.abs(Y1) > Math.abs(Y2))) {
				// inverse quadratic interpolation, or secant when only two points differ
				double prod = Y2 / Y1;
				double p;
				double divisor;
				if (x1 == x3) {
					p = 2.0 * m1 * prod;
					divisor = 1.0 - prod;
				} else {
					double q = Y1 / y3;
					double r = Y2 / y3;
					p = prod * (2.0 * m1 * q * (q - r) - (x2 - x1) * (r - 1.0));
					divisor = (q - 1.0) * (r - 1.0) * (prod - 1.0);
				}
				if (p > 0) {
					divisor = - divisor;
				}
				p = Math.abs(p);
				double min1 = 3.0 * m1 * divisor - Math.abs(d * divisor);
				double min2 = Math.abs(prevStep * divisor);
				// The interpolated step is only taken if it stays well inside the bracket and
				// shrinks fast enough; otherwise the search falls back to bisection.
				if (2.0 * p < ((min1 < min2) ? min1 : min2)) {
					prevStep = step;
					step = p / divisor;
				} else {
					step = m1;
					prevStep = step;
				}
			} else {
				step = m1;
				prevStep = step;
			}
			x1 = x2;
			Y1 = Y2;

			// A step smaller than the tolerance is replaced by a step of exactly d toward x3, so
			// the search always moves forward.
			x2 = x2 + ((Math.abs(step) > d) ? step : ((m1 > 0.0 ) ? Math.abs(d) : - Math.abs(d)));
			Y2 = BETADIST.regularizedBeta(0.5 * a, 0.5 * b, (a / (a + b * x2))) - probability;
			iterationCount++;
		}

		// If the search has not converged within 100 iterations, the result is error 5.
		if (iterationCount > maxIterationCount) {
			// Could not find a root
			throw new FunctionException((byte) 5);
		}
		result = x2;
	}
	return result;
}
}
