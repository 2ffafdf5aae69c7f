/*
 * Evaluates the Poisson probability of x events for a given mean. It gives either the single term
 * for exactly x, or the sum over 0..x when CriteriaMatcher.matches returns true for the third
 * argument. invoke rounds x to an int first. computePoissonProbability builds each term as mean^i
 * * e^-mean / i!, taking i! from factorial. factorial serves n up to 32 from the shared static
 * m_factorial table, filling entries above 12 on demand, and larger n from logGamma.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CriteriaMatcher;
import com.tf.spreadsheet.doc.func.FunctionException;

public class POISSON extends BaseFunction {

    public POISSON() {
        paramKind = 1;
        tableIndex = 36;
        argIndex = 8;
    }

    private static final int[] sm_argumentTypes = new int[] { 1,
            1, 1 };

    @Override
    public final int[] getArgTypes() {
        return sm_argumentTypes;
    }

    @Override
    public final int getMinArgs() {
        return 1;
    }

    @Override
    protected final Object invoke(WorkbookDocument workbook, Object[] args,
            int sheetIndex, int rowIndex, int colIndex, int argCount, 
            int argIndex, byte calcMode, boolean bSuper) {

        Object ret = null;
        
        try {
            ArgumentConverter helper = getDefaultConverter(workbook);
            helper.setIndexes(sheetIndex, rowIndex, colIndex);
            double x = helper.toDouble(args[0]);
            int x1 = roundToInt(Double.valueOf(x));
            double mean = helper.toDouble(args[1]);
            CriteriaMatcher helper2 = getRefFunctions(workbook);
            helper2.setRange(sheetIndex, rowIndex, colIndex);
            boolean accm = helper2.matches(args[2]);

            double result = computePoissonProbability(x1, mean, accm);

            ret = new Double(result);
        } catch (FunctionException fe) {
            ret = new ErrorCode(fe.m_error);
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            ret = new ErrorCode((byte) 2);
        }
        
        return ret;
    }

    private static double computePoissonProbability(int x, double mean, boolean accm)
            throws FunctionException {
        double result = 0.0d;

        // x must lie in 0..170 and mean must be non-negative; anything else is error code 5.
        if ((x < 0.0d) || (x > 170) || (mean < 0.0d)) {
            throw new FunctionException((byte) 5);
        }

        // e^-mean is computed once and reused by every term of the cumulative sum.
        double eux = Math.exp(-mean);

        if (accm) {
            // Cumulative case: for x=1 and mean=2 the sum is e^-2*(1 + 2) ≈ 0.406.
            for (int i = 0; i <= x; i++) {
                double f = factorial(i);
                double pi = Math.pow(mean, i);
                double tmp = (pi * eux) / f;
                result += tmp;
            }
        } else {
            double f = factorial(x);
            double pi = Math.pow(mean, x);
            double tmp = (pi * eux) / f;
            result = tmp;
        }

        if (Double.isInfinite(result) || Double.isNaN(result)) {
            throw new FunctionException((byte) 5);
        }

        return result;
    }

    /**
     * Entries 0 to 12 are fixed. The zero entries from index 13 on are written by factorial before
     * they are read.
     */
    private static final double[] m_factorial =
    {
            (1d), (1d), (2d), (6d), (24d), (120d), (720d), (5040d), (40320d), (362880d),
            (3628800d), (39916800d), (479001600d), (0d), (0d), (0d), (0d), (0d), (0d),
            (0d), (0d), (0d), (0d), (0d), (0d), (0d), (0d), (0d), (0d), (0d), (0d), (0d),
            (0d), (0d) };

    /**
     * This holds the class lock while it writes the shared static table.
     */
    private synchronized static double factorial(int n) {
        double result;

        try {
            // For n above 32 the value is exp(logGamma(n+1)), since Gamma(n+1) equals n!.
            if (n > 32) {

                result = Math.exp(logGamma(n + 1d));
            } else {

                // Each call recomputes entries 13..n upward from entry 12. For n=14 it sets
                // [13]=[12]*13 and [14]=[13]*14. For n of 12 or less the loop does not run.
                for (int i = 12; i < n; i++) {
                    m_factorial[(i + 1)] = m_factorial[i] * (i + 1d);
                }
                result = m_factorial[n];
            }
        } catch (Exception e) {
            result = 0d;
        }

        return result;
    }

    // Lanczos approximation of ln(Gamma(x)).
    private synchronized static double logGamma(double x) throws FunctionException {
        double result;

        // pp[0] seeds the series, pp[1] to pp[6] are each divided by x+i, and pp[7] scales the
        // series inside the final logarithm.
        double[] pp =
        { (1.000000000190015d), (76.18009172947146d), (-86.50532032941678d),
                (24.01409824083091d), (-1.231739572450155d), (0.001208650973866179d),
                (-0.000005395239384953d), (2.5066282746310007d) };

        // tmp becomes (x+5.5) - (x+0.5)*ln(x+5.5) - ln(ser*pp[7]/x), and the result is its
        // negation.
        double y = x + 5.5d;
        double tmp = y;
        tmp -= ((0.5d) + x) * Math.log(y);
        double ser = pp[0];
        for (int i = 1; i < 7; i++) {
            double pt = pp[i];
            ser += (pt / (x + i));
        }
        tmp -= Math.log((ser * pp[7]) / x);

        result = -(tmp);

        if (Double.isInfinite(result) || Double.isNaN(result)) {
            throw new FunctionException((byte) 5);
        }

        return result;
    }

}
