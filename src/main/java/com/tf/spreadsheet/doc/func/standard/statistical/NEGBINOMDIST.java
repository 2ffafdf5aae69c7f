/*
 * Computes the negative binomial probability for x failures, succ successes and success
 * probability p. The three arguments are converted with the default ArgumentConverter, and the two
 * counts are rounded with roundToInt. The result is the Combinatorics.combination value for r-1
 * and k+r-1, multiplied by p^r and (1-p)^k. Invalid inputs give error code 5.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * A class that represents the NEGBINOMDIST function.
 */
public class NEGBINOMDIST extends BaseFunction {
    
    private static final int[] argTypes = new int[]{
        1,
        1,
        1};
    
    public NEGBINOMDIST() {
        this.paramKind = 1;
        this.tableIndex = 10;
        this.argIndex = 1;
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
            double succ = converter.toDouble(array[1]);
            int k = roundToInt(Double.valueOf(x));
            int r = roundToInt(Double.valueOf(succ));            
            double p = converter.toDouble(array[2]);
            // These range checks use the unrounded x and succ values, not k and r.
            if (x < 0 || succ < 1) {
                throw new FunctionException((byte) 5);
            }
            if (p <= 0.0 || p >= 1.0) {
                throw new FunctionException((byte) 5);
            }
            // For example, x=0 and succ=1 give k=0 and r=1, so k+r-1 is 0 and the call fails with
            // error 5.
            if (k + r - 1 <= 0) {
                throw new FunctionException((byte) 5);
            }

            double kc = Combinatorics.combination(r - 1, k + r - 1);
            // For example, with k=1, r=2 and p=0.5, the combination value is multiplied by
            // 0.25·0.5.
            kc *= Math.pow(p, r) * Math.pow((1 - p), k);
            Double resDoub = new Double(kc);
            result = resDoub;

        } catch (FunctionException e) {
            byte errorKind = e.m_error;
            result = new ErrorCode(errorKind);
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            result = new ErrorCode((byte) 2);
        }
        return result;
    }
}
