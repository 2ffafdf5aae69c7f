/*
 * Returns the square root of the argument multiplied by pi. invoke converts the single argument to
 * a double and passes it to sqrtPi. A negative argument makes Math.sqrt return NaN, which becomes
 * error code 5, as does an infinite result. Unexpected throwables are logged and become error code
 * 2.
 */
package com.tf.spreadsheet.doc.func.extended.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * returns given number multiplied by pi then it's root
 */
public class SQRTPI extends BaseFunction {
    static private final int[] argTypes = { 3 };
    static private final int[] argRefTypes = { 1 };

    public SQRTPI() {
        this.tableIndex = 0;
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
            
            double oddp = sqrtPi(arg1);
            result = new Double(oddp);
        } catch (FunctionException e) {
            result = new ErrorCode(e.m_error);
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            result = new ErrorCode((byte) 2);
        }
        return result;
    }

    private static synchronized double sqrtPi(double number)
        throws FunctionException {
        // Trace: 1 gives π ≈ 3.14159, whose root is ≈ 1.77245. 4 gives 4π ≈ 12.566, whose root is
        // ≈ 3.5449. 0 gives 0.
        double pi = Math.PI * number;
        double s  = Math.sqrt(pi);
        if (Double.isNaN(s) || Double.isInfinite(s)) {
            throw new FunctionException((byte) 5);
        }
        
        return s;
    }
}
