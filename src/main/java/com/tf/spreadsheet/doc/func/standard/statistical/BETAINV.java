/*
 * Computes the inverse of the beta cumulative distribution for a spreadsheet formula, and supplies
 * numeric helpers that other statistical functions call directly. invoke converts the arguments
 * and hands them to betaInverse, which validates them, finds the point in [0, 1] where the
 * regularized beta equals the probability, and rescales that point to [A, B]. inverseDistribution
 * is a general root finder over one of four cumulative curves chosen by distributionCdf. The gamma
 * helpers pair a series with a continued fraction, split at x = a + 1, and work only on local
 * variables.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class BETAINV extends BaseFunction {

    private static final int[] argTypes = {1, 1, 1, 1, 1};

    @Override
    public final int[] getArgTypes() {
        return BETAINV.argTypes;
    }

    @Override
    public final int getMinArgs() {
        return 1;
    }

    public BETAINV() {
        paramKind = 1;
        tableIndex = 28;
        argIndex = 1;
    }

    /**
     * A defaults to 0 and B to 1, so three arguments give the plain beta inverse on [0, 1]. A
     * FunctionException becomes its own error code; any other failure is logged and becomes error
     * code 2.
     */
    @Override
    protected final Object invoke(WorkbookDocument doc, Object[] args, int sheetIndex, int col, int row, int curCol, int curRow, byte flag, boolean extraFlag) {

        Object result = null;
        try {
            ArgumentConverter conv = getDefaultConverter(doc);
            conv.setIndexes(sheetIndex, col, row);

            double p = conv.toDouble(args[0]);
            double a = conv.toDouble(args[1]);
            double b = conv.toDouble(args[2]);

            double A = 0.0;
            double B = 1.0;

            if (args.length >= 4)
                A = conv.toDouble(args[3]);
            if (args.length == 5) {
                conv.setCoerceDefault(true);
                B = conv.toDouble(args[4]);
            }

            result = new Double(betaInverse(p, a, b, A, B));

        } catch (FunctionException e) {
            result = new ErrorCode(e.m_error);
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            result = new ErrorCode((byte) 2);
        }
        return result;
    }

    /**
     * Sums the power series for the lower regularized gamma P(a, x), where each term is the
     * previous one times x / (a + n), and stops once a term falls below 1e-7 of the running sum.
     * It returns 0 when x is 0, when 100 terms do not reach that tolerance, or when an exception
     * is thrown.
     */
    private static synchronized double gammaSeries(double a, double x) {
        try {
            int maxIter = 100;
            double eps = 0.0000001;

            double retValue = 0;
            double gln = GAMMALN.gammaLn(a);
            if (x != 0.0) {
                double ap = a;
                double sum = 1 / a;
                double del = sum;
                double b;
                for (b = 1.0; b <= maxIter; b += 1.0) {
                    ap += 1;
                    del *= x / ap;
                    sum += del;
                    if (Math.abs(del) < Math.abs(sum) * eps) {
                        retValue = Math.exp(-x + Math.log(x) * a - gln) * sum;
                        break;
                    }
                }
                // b only passes maxIter when the loop ends without breaking, so a series that has
                // not converged yields 0.
                if (b > maxIter)
                    return 0;
            } else
                return 0;
            return retValue;

        } catch (Exception e1) {
            return 0;
        }
    }

    /**
     * Evaluates the continued fraction for the upper regularized gamma Q(a, x) with the modified
     * Lentz scheme. d and c are the running denominator and numerator, each clamped away from zero
     * by tiny, and h multiplies in their ratio until a factor is within 1e-7 of 1 or 100 steps
     * have passed.
     */
    private static synchronized double gammaContinuedFraction(double a, double x) {
        try {
            int maxIter = 100;
            double eps = 0.0000001;
            double tiny = Double.MIN_VALUE;

            double retValue = 0.0;
            double gln = GAMMALN.gammaLn(a);
            double b = x + 1 - a;
            // Because c starts at infinity, the first an / c is 0, so c becomes b on the first
            // pass.
            double c = Double.POSITIVE_INFINITY;
            double d = 1 / b;
            double h = d;
            double i;

            for (i = 1; i <= maxIter; i += 1) {
                double an = -i * (i - a);
                b += 2;
                d = an * d + b;
                if (Math.abs(d) < tiny)
                    d = tiny;
                c = b + an / c;
                if (Math.abs(c) < tiny)
                    c = tiny;
                d = 1 / d;
                double del = d * c;
                h = h * del;
                if (Math.abs(del - 1.0) < eps)
                    break;
            }
            // the result is used even when the fraction has not converged
            retValue = Math.exp(-x + Math.log(x) * a - gln) * h;

            return retValue;
        } catch (Exception e1) {
            return 0;
        }
    }

    /**
     * Each side of a + 1 is taken from the expansion that converges there, and the other value is
     * 1 minus it. For example, a = 0.5 and x = 2 gives 2 >= 1.5, so the result is 1 minus the
     * continued fraction.
     */
    public static synchronized double regularizedGammaP(double a, double x) {
        return (x < (a + 1)) ? gammaSeries(a, x) : (1.0 - gammaContinuedFraction(a, x));
    }

    public static synchronized double regularizedGammaQ(double a, double x) {
        return (x < (a + 1)) ? (1.0 - gammaSeries(a, x)) : gammaContinuedFraction(a, x);
    }

    /**
     * Gives a normal CDF from the gamma function. With t = (x - mean) / a, P(0.5, t²/2) equals
     * erf(|t|/√2); the sign of t is then restored and 0.5z + 0.5 maps the value to [0, 1], so t =
     * 0 gives 0.5.
     */
    public static synchronized double normalCdf(double meanValue, double a, double x) {
        double t = (x - meanValue) / a;
        double z = t < 0 ? -regularizedGammaP(0.5, t * t * 0.5) : regularizedGammaP(0.5, t * t * 0.5);
        return 0.5 * z + 0.5;
    }

    /**
     * The beta case reads a and b, the two gamma cases read only a, and the normal case uses a as
     * the mean and b as the scale. Any other distType returns 0.
     */
    private static synchronized double distributionCdf(double a, double b, double x, int distType) {
        double retValue = 0;
        switch (distType) {
        case 0: // beta
            retValue = BETADIST.regularizedBeta(a, b, x);
            break;
        case 1: // lower regularized gamma
            retValue = regularizedGammaP(a, x);
            break;
        case 2: // upper regularized gamma
            retValue = regularizedGammaQ(a, x);
            break;
        case 3: // normal
            retValue = normalCdf(a, b, x);
            break;
        }
        return retValue;
    }

    /**
     * Finds the point at which the selected distribution reaches p. The bracket
     * [0, 1] is widened until it holds a sign change, then Brent's method narrows it.
     */
    public static synchronized double inverseDistribution(double a, double b, double meanValue, double A, double p, int distType) {
        int maxIter = 100;

        double min = 0.0;
        double max = 1.0;
        // The curve is evaluated at the search variable times A, but the value returned is the
        // search variable itself, not its product with A.
        double fa = distributionCdf(a, b, min * A, distType) - p;
        double fb = distributionCdf(a, b, max * A, distType) - p;

        int i;
        // Each widening pushes the end with the smaller residual outward by 1.6 times the bracket
        // width. For example, from [0, 1] with |fb| smaller, max becomes 2.6. If no bracket is
        // found within 100 tries, the method returns 0.
        for (i = 1; i <= maxIter && !(fa * fb < 0.0); i++) {
            if (Math.abs(fa) < Math.abs(fb)) {
                min += 1.6 * (min - max);
                fa = distributionCdf(a, b, min * A, distType) - p;
            } else {
                max += 1.6 * (max - min);
                fb = distributionCdf(a, b, max * A, distType) - p;
            }
        }
        if (i > maxIter)
            return 0;

        // In the Brent stage, max is the best estimate, min the previous one, and c the
        // contrapoint whose residual has the opposite sign. step and prevStep hold the last two
        // moves and are used to judge interpolation.
        double c = max;
        double fc = fb;
        double prevStep = 0.0;
        double step = 0.0;
        for (int iter = 1; iter <= maxIter; iter++) {
            // When max and c have the same sign, the bracket is rebuilt from min. This always
            // happens on the first pass, because c starts equal to max.
            if ((fb > 0.0 && fc > 0.0) || (fb < 0.0 && fc < 0.0)) {
                c = min;
                fc = fa;
                prevStep = max - min;
                step = prevStep;
            }

            // After this swap, max holds whichever bracket end has the smaller residual.
            if (Math.abs(fc) < Math.abs(fb)) {
                min = max;
                max = c;
                c = min;
                fa = fb;
                fb = fc;
                fc = fa;
            }

            // The tolerance is relative plus absolute: for max = 3 it is 6.5e-7. The search ends
            // when half the bracket is within it or the residual is exactly 0.
            double tol = 2e-07 * Math.abs(max) + 5e-08;
            double half = 0.5 * (c - max);

            if (Math.abs(half) <= tol || fb == 0.0)
                return max;

            // Interpolation is tried only when the last move was not tiny and the residual is
            // shrinking. With two distinct points it is a secant step; with three it is inverse
            // quadratic.
            if (Math.abs(prevStep) >= tol && Math.abs(fa) > Math.abs(fb)) {
                double s = fb / fa;
                double num;
                double den;
                if (min == c) {
                    num = 2.0 * half * s;
                    den = 1.0 - s;
                } else {
                    // inverse quadratic interpolation
                    double q = fa / fc;
                    double r = fb / fc;
                    num = (2.0 * half * q * (q - r) - (max - min) * (r - 1.0)) * s;
                    den = (s - 1.0) * ((q - 1.0) * (r - 1.0));
                }
                if (num > 0.0)
                    den = -den;
                num = Math.abs(num);
                double limit1 = 3.0 * half * den - Math.abs(tol * den);
                double limit2 = Math.abs(prevStep * den);
                // The interpolated step is kept only when it stays well inside the bracket and is
                // under half of the step before last. Otherwise the method bisects.
                if ((2.0 * num) < (limit1 < limit2 ? limit1 : limit2)) {
                    prevStep = step;
                    step = num / den;
                } else {
                    step = half;
                    prevStep = step;
                }
            } else {
                step = half;
                prevStep = step;
            }
            min = max;
            fa = fb;

            // Each move is at least tol, taken toward c, so the estimate keeps changing even when
            // interpolation stalls.
            if (Math.abs(step) > tol)
                max += step;
            else {
                if (half > 0.0)
                    max += Math.abs(tol);
                else {
                    max += -Math.abs(tol);
                }
            }

            fb = distributionCdf(a, b, max * A, distType) - p;
        }

        // If 100 Brent iterations pass without meeting the tolerance, the method returns 0.
        return 0;
    }

    /**
     * Non-positive shapes, p outside the open interval (0, 1), and A >= B all give error code 5.
     * Otherwise the [0, 1] root is mapped linearly onto [A, B]; for a = b = 2 and p = 0.5 the root
     * is 0.5 by symmetry, which becomes 2 for A = 1, B = 3.
     */
    private static synchronized double betaInverse(double p, double a, double b, double A, double B) throws FunctionException {
        if (a <= 0 || b <= 0 || p <= 0 || p >= 1 || A >= B)
            throw new FunctionException((byte) 5);
        double meanValue = 1;
        int distType = 0;
        return inverseDistribution(a, b, meanValue, meanValue, p, distType) * (B - A) + A;
    }

}
