/*
 * Returns the integer part of dividing the first argument by the second. invoke converts both
 * arguments to doubles and calls quotient, which truncates the ratio toward zero by casting it to
 * long. A zero divisor gives error code 1 and a non-finite result gives error code 5. Unexpected
 * throwables are logged and become error code 2.
 */
package com.tf.spreadsheet.doc.func.extended.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Returns the integer portion of a division
 */
public class QUOTIENT extends BaseFunction {
    static private final int[] argTypes = { 3, 3 };
    static private final int[] argRefTypes = { 1, 1 };

    public QUOTIENT() {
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
    final protected Object invoke(WorkbookDocument document, Object [] args, int row, int col, int sheet, int k, int l, byte parent, boolean isArrayFormula) {
        Object result;
        
        try {
            ArgumentConverter converter = getNumericConverter(document);
            converter.setIndexes(row, col, sheet, 0, 0);
            
            double arg1 = converter.toDouble(args[0]);
            double arg2 = converter.toDouble(args[1]);
            
            double resultDouble = quotient(arg1, arg2);
            
            result = new Double(resultDouble);
        } catch (FunctionException e) {
            result = new ErrorCode(e.m_error);
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            result = new ErrorCode((byte) 2);
        }
        return result;
    }

    /**
     * gets quotient of x and y
     * 
     * @param x is numerator
     * @param y is denominator
     * @return quotient
     * @throws FunctionException
     */	
    private static synchronized double quotient(double x, double y) 
        throws FunctionException {
        // The divisor is checked before dividing, so 5 / 0 gives error code 1 rather than an
        // infinite ratio.
        if (y == 0.0D) {
            throw new FunctionException((byte) 1);
        }
        
        // The cast to long truncates toward zero. For example, 7 / 2 = 3.5 becomes 3, and -7 / 2 =
        // -3.5 becomes -3. The truncated value is stored back as a double.
        double result = (long) (x / y);
        if (Double.isNaN(result) || Double.isInfinite(result)) {
            throw new FunctionException((byte) 5);
        }
        
        return result;
    }
}
