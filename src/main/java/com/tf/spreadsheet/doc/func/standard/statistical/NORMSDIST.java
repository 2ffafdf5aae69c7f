package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * A class that represents the NORMSDIST function.
 */
public class NORMSDIST extends BaseFunction {
    
    private static final int[] argTypes = new int[]{
        1};
    
    public NORMSDIST() {
        this.tableIndex = 25;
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
            
            double z = converter.toDouble(array[0]);
            double d = standardNormalCdf(z);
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
     * Standard normal cumulative distribution for the given Standard Z score
     * value.
     * Used by the NORMsDIST function.
     * @param z Value that has a standard normal distribution.
     * @return The cumulative distribution of the the standard Z value.
     * @throws FunctionException When an underflow/overflow occurs in the 
     * calculation.
     */
    public static synchronized double standardNormalCdf(double z) throws FunctionException {
        // Uses the cumulative normal with mean 0 and sd 1. Arguments at or beyond ±2^31 raise
        // error 5 there rather than returning 0 or 1.
        double result = NORMDIST.normDist(z, 0, 1, true);
        if (Double.isInfinite(result) || Double.isNaN(result)) {
            throw new FunctionException((byte) 5);
        }
        return result;
    }    
}
