package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.ArgumentList;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.math.SUM;
import com.tf.spreadsheet.doc.func.standard.math.SUMSQ;

/**
 * Sample variance helpers.
 *
 */
public final class SampleVariance {

    /**
     * Calculates Variance based on a sample.
     */
    public static synchronized double sampleVariance(final ArgumentList range) {
        // Uses var = (n*Σx² − (Σx)²) / (n(n−1)). For the values 1, 2, 3 this is (3*14 − 36)/6 = 1.
        try {
            // sigma_x^2
            double sigma_xSquare = 0;
            long counts = 0;
            // sigma_x
            double sigma_x = 0;
            try {
                sigma_x = SUM.sumRange(range);
                sigma_xSquare = SUMSQ.sumOfSquaresOf(range);
                // The count is that of the values the sum took (sumRange sets it).
                counts += range.getIndex();
            } catch (FunctionException e) {
                throw (e);
            }

            // numerator
            double xVar1 = ((double)counts) * sigma_xSquare;
            double xVar2 = sigma_x * sigma_x;
            double xVar = xVar1 - xVar2;
            // denominator
            double xDenom = counts * (counts - 1);

            // Zero or one value makes the denominator zero, which gives #DIV/0!.
            if (xDenom == 0) {
                throw(new FunctionException(ErrorCode.DIV_BY_ZERO));
            }
            double varinaceX = xVar / xDenom;

            // An overflow or NaN in the sums is reported as #NUM!.
            if (Double.isInfinite(varinaceX) || Double.isNaN(varinaceX)) {
                throw (new FunctionException(ErrorCode.NUM));
            }

            return varinaceX;
        } catch (Throwable t) {
            // Checked FunctionExceptions are rethrown unchanged even though the method declares
            // none.
            throw sneakyThrow(t);
        }
    }
    
    /**
     * Calculates two Variance values based on samples.
     * 
     * @param range1
     *            kind of x
     * @param range2
     *            kind of y
     * @param retVal
     *            retVal[0] is the value of variance for x, retVal[1] is the value of variance
     *            for y
     * @return the number of values used
     */
    public static synchronized int sampleVariances(final ArgumentList range1, final ArgumentList range2,
            double retVal[]) {

        try {
            double[] sigma_x = new double[2];
            double[] sigma_xSquare = new double[2];

            // Get the count of values.
            int counts = SUM.sumPairs(range1, range2, sigma_x);

            // Sums both ranges together; the count n comes from sumPairs and is shared by x and y.
            SUMSQ.sumOfSquaresPairs(range1, range2, sigma_xSquare);

            // numerator
            double xVar1 = counts * sigma_xSquare[0] - sigma_x[0] * sigma_x[0];

            double yVar2 = counts * sigma_xSquare[1] - sigma_x[1] * sigma_x[1];

            // Denominator
            double xyDenom1 = (double) counts * (counts - 1);
            // Both denominators equal n(n−1); either one being zero gives #DIV/0! before anything
            // is written to retVal.
            double xyDenom2 = (double) (counts - 1) * counts;

            if (xyDenom1 == 0 || xyDenom2 == 0) {
                throw (new FunctionException(ErrorCode.DIV_BY_ZERO));
            }

            retVal[0] = xVar1 / xyDenom1;
            retVal[1] = yVar2 / xyDenom2;

            // retVal may already hold both variances when #NUM! is thrown.
            if (Double.isInfinite(retVal[0]) || Double.isNaN(retVal[0]) || Double.isInfinite
                    (retVal[1]) || Double.isNaN(retVal[1])) {
                throw (new FunctionException(ErrorCode.NUM));
            }

            return counts;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /** Rethrows the given exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
