/*
 * Evaluates the binomial probability of a number of successes in a number of trials for a
 * spreadsheet formula. invoke rounds the success count and trial count to integers and reads the
 * probability as a double. It then sets cumulative mode by matching the fourth argument and lets
 * binomialDistribution add up the terms.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CriteriaMatcher;
import com.tf.spreadsheet.doc.func.FunctionException;

public class BINOMDIST extends BaseFunction {
    
    private static final int[] argTypes = {1, 1, 1, 1};
    
    @Override
    public final int[] getArgTypes() {
        return BINOMDIST.argTypes;
    }
    
    @Override
    public final int getMinArgs() {
        return 1;
    }
    
    public BINOMDIST() {
        paramKind = 1;
        tableIndex = 35;
        argIndex = 9;
    }
    
    /**
     * A FunctionException becomes its own error code; anything else is logged and becomes error
     * code 2.
     */
    @Override
    protected final Object invoke(WorkbookDocument doc, Object[] args, int sheetIndex,
            int col, int row, int curCol, int curRow, byte flag, boolean extraFlag) {
        int numberS;
        int trials;
        double probabilityS;
        boolean cumulative;
        
        Object result;
        try {
            ArgumentConverter conv = getDefaultConverter(doc);
            conv.setIndexes(sheetIndex, col, row);
            numberS = roundToInt(Double.valueOf(conv.toDouble(args[0])));
            trials = roundToInt(Double.valueOf(conv.toDouble(args[1])));
            probabilityS = conv.toDouble(args[2]);
            CriteriaMatcher ref = getRefFunctions(doc);
            ref.setRange(sheetIndex,col, row);
            cumulative  = ref.matches(args[3]);
            result = new Double(binomialDistribution(numberS,trials,probabilityS,cumulative));
        } catch (FunctionException e) {
            result = new ErrorCode(e.m_error);
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            result = new ErrorCode((byte) 2);
        }
        
        return result;
    }
    
    /**
     * Negative counts, more successes than trials, and probabilities outside [0, 1] give error
     * code 5. The loop starts at k = 0 in cumulative mode and at numberS otherwise, so the
     * non-cumulative result is the single term for numberS, and numberS = 2 in cumulative mode
     * sums k = 0, 1 and 2. A sum that overflows to infinity or NaN also gives error code 5.
     */
    private static double binomialDistribution(int numberS, int trials, double probabilityS, boolean cumulative)
            throws FunctionException {
        double result;
        if (numberS < 0 || trials < numberS || probabilityS < 0 || probabilityS > 1)
            throw new FunctionException((byte) 5);
        result = 0;
        int k = cumulative ? 0 : numberS;
        for (; k <= numberS; k++)
            result += Combinatorics.combination(k, trials) * Math.pow(probabilityS, k)
                    * Math.pow(1 - probabilityS, trials - k);
        if (Double.isInfinite(result) || Double.isNaN(result))
            throw new FunctionException((byte) 5);
        return result;
    }
    
}
