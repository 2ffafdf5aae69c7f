/*
 * Evaluates the normal density or the normal cumulative distribution. invoke converts x, mean and
 * standard deviation, reads the cumulative flag through a CriteriaMatcher, and delegates to the
 * static normDist. The density uses the closed form. The cumulative value integrates the density
 * between the mean and x, repeating with more panels until two successive totals agree within
 * 1e-10, then adds that area to 0.5 or subtracts it. Invalid parameters and non-finite results
 * give error code 5.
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
 * A class that represents the NORMDIST function.
 */
public class NORMDIST extends BaseFunction {
    
    private static final int[] argTypes = new int[]{
        1,
        1,
        1,
        1};
    
    public NORMDIST() {
        this.paramKind = 1;
        this.tableIndex = 35;
        this.argIndex = 9;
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
    protected final Object invoke(WorkbookDocument workbookDoc, Object[] array, int param, int row, int col, int value, int mode, byte paramKind, boolean functionType) {
        Object result;
        try {
            ArgumentConverter converter = getDefaultConverter(workbookDoc);
            converter.setIndexes(param, row, col);
            
            double x = converter.toDouble(array[0]);
            double mean = converter.toDouble(array[1]);
            double stdDev = converter.toDouble(array[2]);
            
            CriteriaMatcher matcher = getRefFunctions(workbookDoc);
            matcher.setRange(param, row, col);
            // Whatever the matcher accepts as true for the fourth argument selects the cumulative
            // form.
            boolean isCumulative = matcher.matches(array[3]);
            
            double d = normDist(x, mean, stdDev, isCumulative);
            Double resDoub = new Double(d);
            result = resDoub;

        } catch (FunctionException e) {
            result = new ErrorCode(e.m_error);
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            result = new ErrorCode((byte) 2);
        }
        return result;
    }  
    
    /**
     * Returns the normal distribution for the specified value of x and the
     * specified mean and standard deviation.
     * @param x The input value.
     * @param mean The mean of the distribution.
     * @param stdDev The standard deviation of the distribution.
     * @param isCumulative False if this distribution takes only a single input value.
     *                     True if the distribution is cumulative and the returned value
     *                     is the sum of all normal distibutions up to the specified value
     *                     of input x, using that mean and standard deviation.
     * @return The normal distribution.
     */
    public static double normDist(double x, double mean, double stdDev, boolean isCumulative) throws FunctionException {
        if (isCumulative) {
            // Cumulative inputs must lie strictly inside mean ± 2^31·stdDev; with mean 0 and
            // stdDev 1, any |x| ≥ 2147483648 is rejected.
            double max = Math.pow(2, 31) * stdDev + mean;
            double min = -1 * (Math.pow(2, 31) * stdDev - (mean));
            if (x >= max || x <= min) {
                throw new FunctionException((byte) 5);
            }
        }
        // A non-positive standard deviation is rejected in both modes.
        if (stdDev <= 0.0) {
            throw new FunctionException((byte) 5);
        }
        double result;
        if (isCumulative) {            
            // At the mean the cumulative value is exactly one half, so no integration is needed.
            if (x == (mean)) {
                result = 0.5;
            } else {
                final int n = 7;
                double xMin;
                double xMax;
                // Integration always runs from the smaller bound to the larger, so dx is positive;
                // the sign is applied afterwards through 0.5 ± area.
                if (x < (mean)) {
                    xMin = x;
                    xMax = mean;
                } else {
                    xMin = mean;
                    xMax = x;
                }
                // Seeds the previous total for the first convergence test.
                double olderValue = 10.0;
                
                double[] a = new double[n + 1];
                a[0] = 0.043460648;
                a[7] = a[0];
                a[1] = 0.207002315;
                a[6] = a[1];
                a[2] = 0.0765625;
                a[5] = a[2];
                a[3] = 0.172974537;                
                a[4] = a[3];
                double[] f = new double[n + 1];
                // Stays 0 when the integration does not converge.
                result = 0.0;
                // Pass i splits the interval into i panels and samples each panel at n+1 = 8
                // evenly spaced points with weights a, which sum to 1; the loop stops at the first
                // pass whose total differs from the previous one by less than 1e-10.
                for (short i = 1; i < 100; i++) {
                    double dx = (xMax - xMin) / i;
                    double h = dx / n;
                    double totArea = 0.0;
                    for (short j1 = 1; j1 < i + 1; j1++) {
                        double area = 0.0;
                        for (short j2 = 0; j2 <= n; j2++) {
                            double xTemp = dx * (j1 - 1) + xMin + (h * j2);
                            // Unnormalised Gaussian; the division by stdDev·2.506628275 (√(2π))
                            // happens when the result is formed.
                            f[j2] = Math.exp(-(xTemp - (mean)) * (xTemp - (mean))/stdDev/stdDev/2);
                            area += a[j2] * dx * f[j2];
                        }
                        totArea += area;
                    }                    
                    if (Math.abs(olderValue - totArea) < 0.0000000001) {
                        if (x < (mean)) {
                            // For example, x = mean + stdDev gives totArea ≈ 0.8556·stdDev, so the
                            // area is about 0.3413 and the result is about 0.8413.
                            result = 0.5 - (totArea/stdDev/2.506628275);
                        } else {
                            result = 0.5 + (totArea/stdDev/2.506628275);
                        }
                        break;
                    }
                    olderValue = totArea;
                }
            }
        } else {
            // For example, with x equal to the mean and stdDev 1, the density is 1/2.506628275 ≈
            // 0.3989.
            result = (Math.exp(-(x - (mean)) * (x - (mean)) / stdDev / stdDev / 2) / stdDev / 2.506628275);
        }
        if (Double.isInfinite(result) || Double.isNaN(result)) {
            throw new FunctionException((byte) 5);
        }
        return result;
    }
}
