package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * A class that represents the NORMSINV function.
 */
public class NORMSINV extends BaseFunction {
    
    private static final int[] argTypes = new int[]{
        1};
    
    public NORMSINV() {
        this.tableIndex = 0;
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
            
            double p = converter.toDouble(array[0]);
            double d = standardNormalInverse(p);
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
     * Standard normal inverse distribution for the given probability.
     * Used by the NORMsINV function.
     * @param p A probability corresponding to the normal distribution, a value 
     * between 0 and 1, exclusive.
     * @return A number such that the standard normal cumulative 
     * distribution function of the number equals the specified probability, p.
     * @throws FunctionException When probability p is not between 0 and 1, 
     * exclusive. Also when an underflow/overflow occurs in the calculation.
     */
    public static synchronized double standardNormalInverse(double p) throws FunctionException {
        // Repeats the range check of inverseNormal so that this entry point fails the same way on
        // its own.
        if (p <= 0.0 || p >= 1.0) {
            throw new FunctionException((byte) 5);
        }
        // NORMSINV is NORMINV with mean 0 and sd 1.
        double result = NORMINV.inverseNormal(p, 0, 1);
        if (Double.isInfinite(result) || Double.isNaN(result)) {
            throw new FunctionException((byte) 5);
        }
        return result;
    }    
}
