/*
 * Inverts the two-tailed Student t distribution: invoke converts probability and degrees of
 * freedom in strict mode, and inverseTDistribution searches for the t whose tail probability,
 * computed as in TDIST through BETADIST.regularizedBeta, equals the given probability. The search
 * first widens a starting bracket until the function changes sign, then narrows it with
 * interpolation steps that fall back to bisection. An out-of-range input or running out of
 * iterations in either phase gives error code 5.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

public class TINV extends BaseFunction {

    private static final int[] argTypes = { 1, 1 };

    /**
     * Constructor.
     */
    public TINV() {
        paramKind = 1;
        tableIndex = 1;
        argIndex = 1;
    }

    /**
     * 파라메터 정보를 반환한다.
     */
    @Override
    public final int[] getArgTypes() {
        return argTypes;
    }

    /**
     * 최소 파라메터 수를 반환한다.
     */
    @Override
    public final int getMinArgs() {
        return 1;
    }

    /**
     * 함수의 실제 계산 수행한다.
     */
    @Override
    protected final Object invoke(WorkbookDocument doc, Object[] paramList, int row, int col,
        int tableIndex, int sheetType, int library, byte refStyle, boolean isAddress) {
        Object result;
        try {
            ArgumentConverter conv = getDefaultConverter(doc);
            conv.setIndexes(row, col, tableIndex);
            conv.setStrict(true);
            double probability = conv.toDouble(paramList[0]);
            double df = conv.toDouble(paramList[1]);

            result = new Double(TINV.inverseTDistribution(probability, df));
        } catch (FunctionException fe) {
            result = new ErrorCode(fe.m_error);
        } catch (Throwable t) {
            TFLog.trace(Category.CALC, t.getMessage(), t);
            result = new ErrorCode((byte) 2);
        }
        return result;
    }

    private static double inverseTDistribution(final double probability, final double df)
        throws FunctionException {
        // Find t by Brent's method.
        double a = 0;
        double b = 1;
        double c = 0;

        double fb;
        double fa = 0;
        double fc = 0;

        final double EPS = 0.0000001;
        final int maxIteration = 100;

        if (df < 1 || probability < 0 || probability > 1) {
            throw new FunctionException((byte) 5);
        }

        // The bracket starts at t = 0 and t = 1; at t = 0 the beta argument is 1, so the value
        // there is 1 - probability.
        fa = BETADIST.regularizedBeta(df, 0.5, df / (a * a + df))
            - probability;
        fb = BETADIST.regularizedBeta(0.5 * df, 0.5, df
            / (b * b + df))
            - probability;

        int i;

        for (i = 1; i <= maxIteration; i++) {
            if (fb * fa < 0) {
                break;
            }

            // The end whose value is nearer zero is pushed outward by 1.6 times the bracket width.
            // Example: probability 0.05 and df 10 give about 0.95 at t = 0 and 0.29 at t = 1, so b
            // moves to 2.6, where the value is about -0.02 and the signs now differ.
            if (Math.abs(fa) < Math.abs(fb)) {
                a = a + 1.6 * (a - b);
                fa = BETADIST.regularizedBeta(df, 0.5, df / (a * a + df))
                    - probability;
            } else {
                b = b + 1.6 * (b - a);
                fb = BETADIST.regularizedBeta(0.5 * df, 0.5, df
                    / (b * b + df))
                    - probability;
            }
        }

        if (i > maxIteration) {
            throw new FunctionException((byte) 5);
        }

        fc = fb;
        double d = 0;
        double m = 0;
        double x = 0;
        double y = 0;
        double e = 0;
        for (i = 1; i <= maxIteration; i++) {
            // When b and c share a sign, c is reset to the previous point a so the root stays
            // between b and c, and both step lengths restart at the full width.
            if ((fb > 0 && fc > 0) || (fb < 0 && fc < 0)) {
                c = a;
                fc = fa;
                d = b - a;
                e = d;
            }
            // The swap keeps b as the point with the smallest |f|, so b is always the current best
            // estimate.
            if (Math.abs(fc) < Math.abs(fb)) {
                a = b;
                b = c;
                c = a;
                fa = fb;
                fb = fc;
                fc = fa;
            }
            m = 0.5 * (c - b);
            double tolerance = 6e-7 * Math.abs(b) + EPS * 0.5;
            // m is half the distance from b to c; the search ends once that is within tolerance or
            // b is an exact root.
            if (Math.abs(m) <= tolerance || fb == 0) {
                break;
            }

            // Interpolation is tried only when the step before last was not tiny and |f| at a
            // exceeds |f| at b; with two distinct points a secant step is used.
            if (Math.abs(e) >= tolerance && Math.abs(fa) > Math.abs(fb)) {
                double s = fb / fa;
                if (a == c) {
                    // linear interpolation
                    x = 2.0 * m * s;
                    y = 1.0 - s;
                } else {
                    // inverse quadric interpolation
                    double q = fa / fc;
                    double r = fb / fc;
                    x = (2.0 * m * q * (q - r) - (b - a) * (r - 1.0)) * s;
                    y = (s - 1.0) * ((q - 1.0) * (r - 1.0));
                }

                if (x > 0) {
                    y = -y;
                }

                x = Math.abs(x);

                // The interpolated step is kept only if it stays well inside the bracket and is
                // under half the step before last; otherwise a bisection step of m is taken.
                if (2 * x < 3 * m * y - Math.abs(tolerance * y) && 2 * x < Math.abs(e * y)) {
                    e = d;
                    d = x / y;
                } else {
                    d = m;
                    e = m;
                }
            } else {
                d = m;
                e = m;
            }
            a = b;
            fa = fb;
            // A step below the tolerance is replaced by one of exactly the tolerance toward c, so
            // b keeps moving.
            if (Math.abs(d) > tolerance) {
                b += d;
            } else if (m > 0) {
                b += Math.abs(tolerance);
            } else {
                b -= Math.abs(tolerance);
            }

            fb = BETADIST.regularizedBeta(0.5 * df, 0.5, df
                / (b * b + df))
                - probability;
        }

        if (i > maxIteration) {
            throw new FunctionException((byte) 5);
        }

        if (Double.isInfinite(b) || Double.isNaN(b)) {
            throw new FunctionException((byte) 5);
        }

        return b;
    }
}
