/*
 * Rounds the first argument to the nearest multiple of the second. Both arguments are converted to
 * doubles. Their ratio is rounded to a whole number with Math.round and then multiplied back by
 * the multiple. A zero multiple gives 0. A negative ratio or a non-finite result gives error code
 * 5, and unexpected throwables are logged and become error code 2.
 */
package com.tf.spreadsheet.doc.func.extended.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Rounds a number to the desired multiple.
 */
public class MROUND extends BaseFunction {
    static private final int[] argTypes = { 3, 3 };
    static private final int[] argRefTypes = { 1, 1 };

    public MROUND() {
        this.tableIndex = 1;
        this.argIndex = 1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    final public int[] getArgTypes() {
        return argTypes;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    final public int[] getParamTypes() {
        return argRefTypes;
    }

    @Override
    final public int getMinArgs() {
        return 1;
    }

    @Override
    final protected Object invoke(WorkbookDocument document, Object[] args, int row, int col, int sheet, int k, int l, byte parent, boolean isArrayFormula) {
        Object result;
        
        try {
            ArgumentConverter converter = getNumericConverter(document);
            converter.setIndexes(row, col, sheet, 0, 0);
            
            double arg1 = converter.toDouble(args[0]);
            double arg2 = converter.toDouble(args[1]);
            double mround;
            // This check runs before the division, so a multiple of 0 returns 0 for any number
            // instead of dividing by zero.
            if (arg2 == 0) {
                mround = 0.0d;
            } else {
                // A negative ratio means the two arguments differ in sign, as with 10 and -3, and
                // this case is rejected with error code 5.
                double ratio = arg1 / arg2;
                if (ratio < 0) {
                	throw new FunctionException((byte) 5);
                }
                
                // Math.round rounds halves upward. For example, 7 with multiple 2 gives ratio 3.5,
                // which rounds to 4, giving 8. 10 with multiple 3 gives 3.33, which rounds to 3,
                // giving 9. -7 with multiple -2 gives 3.5, which rounds to 4, giving -8.
                mround = Math.round(ratio) * arg2;
                
                if (Double.isInfinite(mround) || Double.isNaN(mround)) {
                	throw new FunctionException((byte) 5);
                }
            }
            result = new Double(mround);
        } catch (FunctionException e) {
            result = new ErrorCode(e.m_error);
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            result = new ErrorCode((byte) 2);
        }
        return result;
    }
}
