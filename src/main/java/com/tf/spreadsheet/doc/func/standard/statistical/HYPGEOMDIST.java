/*
 * Computes the hypergeometric probability from four numeric arguments. invoke converts each
 * argument to a double through the default converter set to the evaluating cell, rejects values
 * above Integer.MAX_VALUE, and rounds each to an int. It then checks that the counts describe a
 * possible draw and forms a ratio of three Combinatorics.combination results. A FunctionException
 * becomes an ErrorCode carrying its code; any other Throwable is logged and becomes ErrorCode 2.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Returns the hypergeometric distribution. HYPGEOMDIST returns the probability of
 * a given number of sample successes, given the sample size, population successes, and the population size.
 * Use HYPGEOMDIST for problems with a finite population, where each observation is
 * either a success or a failure, and where each subset of a given size is chosen
 * from the population with equal probability. 
 */
public class HYPGEOMDIST extends BaseFunction {
    /**
     * One entry per argument, matching the four values read from args[0] to args[3].
     */
    private static final int[] argTypes = new int[] { 1,
                                                      1,
                                                      1,
                                                      1 };
    /**
     * Creates a hypergeometric distribution function,
     */
    public HYPGEOMDIST() {
        paramKind  = 1;
        tableIndex = 33;
        argIndex   = 1;
    }
    /**
     * {@inheritDoc}
     */
    @Override
        public final int[] getArgTypes() {
        return argTypes;
    }
    /**
     * {@inheritDoc}
     */
    @Override
        public final int getMinArgs() {
        return 1;
    }
    /**
     * {@inheritDoc}
     */
    @Override
        protected final Object invoke(WorkbookDocument book, Object[] args, int sheet, int row,
                                      int col, int articleNo, int articleCount, byte lht, boolean isLiteralOrReference) {
        Object ret;
        
        try {
            ArgumentConverter helper = getDefaultConverter(book);
            helper.setIndexes(sheet, row, col);
            
            final double sampleSuccesses = helper.toDouble(args[0]);
            final double numberSample    = helper.toDouble(args[1]);
            final double populationSuccesses = helper.toDouble(args[2]);
            final double numberPopulation    = helper.toDouble(args[3]);
            
            // Runs before rounding, so only values that fit in an int reach roundToInt; negative
            // values are left to the range check below.
            if (sampleSuccesses > Integer.MAX_VALUE ||
                numberSample    > Integer.MAX_VALUE ||
                populationSuccesses > Integer.MAX_VALUE ||
                numberPopulation    > Integer.MAX_VALUE)
                throw new FunctionException((byte) 5);
            
            final int x = roundToInt(sampleSuccesses);
            final int n = roundToInt(numberSample);
            final int s = roundToInt(populationSuccesses);
            final int N = roundToInt(numberPopulation);
            
            
            // x must lie between max(0, n - N + s) and min(n, s). For example, with n=15, s=8 and
            // N=20 the lower bound is 15 - 20 + 8 = 3, so x=2 fails and x=3 passes.
            boolean chkParams = x >= 0 && x <= Math.min(n, s) &&
                                x >= Math.max(0, n - N + s) &&
                                n >= 0 && n <= N &&
                                s >= 0 && s <= N &&
                                N >= 0;
            
            
            if (!chkParams)
                throw new FunctionException((byte) 5);
            
            // Each call passes the chosen count first and the pool size second, so this reads as
            // (ways to pick the successes) times (ways to pick the failures) over (ways to pick
            // the whole sample).
            double distribution = Combinatorics.combination(x, s) *
                                  Combinatorics.combination(n - x, N - s) /
                                  Combinatorics.combination(n, N);
            
            // Very large counts can overflow the double products, which gives infinity, or NaN
            // when both parts of the division are infinite.
            if (Double.isInfinite(distribution) || Double.isNaN(distribution))
                throw new FunctionException((byte) 5);
            
            ret = new Double(distribution);
        } catch (FunctionException e) {
            ret = new ErrorCode(e.m_error);
        }
        catch (Throwable th) {
            TFLog.trace(Category.CALC, th.getMessage(), th);
            ret = new ErrorCode((byte) 2);
        }
        
        return ret;
    }
}
