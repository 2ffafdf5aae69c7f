/*
 * Computes the greatest common divisor of all numeric values gathered from the arguments. invoke
 * sets the range helper to accept empty cells and reject references, then flattens the arguments
 * into an ArgumentList. computeGcd folds the recursive gcd over every value the cursor yields. A
 * negative value, or a list with no usable values, raises error code 5, which invoke turns into an
 * ErrorCode. Unexpected throwables in invoke are logged and become error code 2.
 */
package com.tf.spreadsheet.doc.func.extended.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ArgumentList;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.SkipException;
import com.tf.spreadsheet.doc.formula.ValueCursor;
import com.tf.spreadsheet.doc.func.ArrayArgumentBuilder;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.CalcState;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * calculates Greatest Common Divisor
 */
public class GCD extends BaseFunction {
    static private final int[] argTypes;

    static {
        argTypes = new int[1];
        argTypes[0] = 6;
    }

    public GCD() {
        tableIndex = 4;
        argIndex = 1;
    }

    @Override
    final public int[] getArgTypes() {
        return argTypes;
    }

    @Override
    final public int getMinArgs() {
        return 1;
    }
    
    @Override
    final public boolean isArrayArgs() {
        return true;
    }
    
    @Override
    final public boolean acceptsArrays() {
        return false;
    }

    @Override
    protected final Object invoke(WorkbookDocument document, Object[] arg, int row,
            int col, int sheet, int k, int l, byte parent,
            boolean isArrayFormula) {
        Object obj = null;
        try {
            CalcState calcState = getRangeHelper(document);
            calcState.setReference(row, 2, 0);
            calcState.setAllowEmpty(true);
            calcState.setAllowRefs(false);
            ArgumentList arguments = ArrayArgumentBuilder.buildOperands(document, row, arg, calcState);

            // The long returned by computeGcd is widened back to a double for the cell result.
            double d = computeGcd(arguments);
            obj = new Double(d);

        } catch (FunctionException e) {
            obj = new ErrorCode(e.m_error);
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            obj = new ErrorCode((byte) 2);
        }
        return obj;
    }

    /**
     * The first counted value seeds the running result, and each later value is combined with it.
     * For example, 12, 18, 8 gives 12, then gcd(12, 18) = 6, then gcd(6, 8) = 2. Values whose read
     * throws SkipException are neither combined nor counted. The cast on the final value drops any
     * fraction. Exceptions other than FunctionException are swallowed and leave the result at 0.
     */
    private static long computeGcd(ArgumentList arguments) {
        long result = 0L;
        try {
            ValueCursor cursor = arguments.peekOperand();
            double gcdValue = 0.0D;
            int count = 0;
            double currentValue;

            for (; cursor.advance(); ) {
                try {
                    currentValue = cursor.getNumber();
                    if (currentValue < 0.0D)
                        throw new FunctionException((byte) 5);
                    
                    gcdValue = count == 0 ? currentValue : gcd(gcdValue, currentValue);
                    ++count;
                } catch(SkipException e) {
                    // skipped values do not take part
                }
            }

            // If every value was skipped, the result is error code 5 rather than 0.
            if (count == 0) {
                throw new FunctionException((byte) 5);
            }
            result = (long) gcdValue;
        } catch (FunctionException e) {
            throw e;
        } catch (Exception e) {
            // any other failure yields 0
        }
        return result;
    }

    /**
     * Euclid's algorithm on doubles. The larger argument becomes r and the smaller becomes n. Once
     * n is below 1, r is returned; otherwise the call repeats with the remainder truncated to a
     * whole number. Trace for gcd(18, 12): r=18, n=12, so m=6. Then gcd(6, 12): r=12, n=6, so m=0.
     * Then gcd(0, 6): r=6, n=0, which returns 6.
     */
    public static final double gcd(double m, double n) {
        double r;
        if (m > n) {
            r = m; 
        } else {
            r = n; 
            n = m; 
        }
        
        if (n < 1.0D)
            return r;
        
        m = (long) (r % n);
        return gcd(m, n);
    }
}
