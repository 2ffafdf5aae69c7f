/*
 * Returns a random whole number between two bounds. Both bounds are converted to doubles. If the
 * upper bound is below the lower one the result is error code 5. Otherwise a value from
 * Math.random is scaled into the span, added to the lower bound and rounded. isSpecial returns
 * true, and unexpected throwables are logged and become error code 2.
 */
package com.tf.spreadsheet.doc.func.extended.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Returns a random integer number between the numbers you specify
 */
public class RANDBETWEEN extends BaseFunction {
    static private final int[] argTypes = { 3, 3 };
    static private final int[] argRefTypes = { 1, 1 };

    public RANDBETWEEN() {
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
    final public boolean isSpecial() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    final protected Object invoke(WorkbookDocument document, Object[] args, int row, int col, int sheet, int k, int l, byte parent, boolean isArrayFormula) {
        Object result;
        
        try {
            ArgumentConverter converter = getNumericConverter(document);
            converter.setIndexes(row, col, sheet, 0, 0);
            
            double arg1 = converter.toDouble(args[0]);
            double arg2 = converter.toDouble(args[1]);
            double randbetween;
        	
            // Equal bounds pass this check, so RANDBETWEEN(4, 4) always returns 4.
            if ((arg2 - arg1) < 0.0) {
                throw new FunctionException((byte) 5);
            }
        	// Math.random lies in [0, 1), so for bounds 1 and 3 the raw value lies in [1, 3).
        	// Math.round then turns it into 1, 2 or 3. Fractional bounds are not rounded first, so
        	// the result comes only from rounding this sum.
        	randbetween = Math.round(arg1 + (arg2-arg1) * Math.random());
            
            if (Double.isInfinite(randbetween) || Double.isNaN(randbetween)) {
        	    throw new FunctionException((byte) 5);
        	}
            result = new Double(randbetween);            
        } catch (FunctionException e) {
            result = new ErrorCode(e.m_error);
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            result = new ErrorCode((byte) 2);
        }
        
        return result;
    }

}
