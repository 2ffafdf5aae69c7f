package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * A class that represents the NORMINV function.
 */
public class NORMINV extends BaseFunction {
    
    private static final int[] argTypes = new int[]{
        1,
        1,
        1};
    
    public NORMINV() {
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
            
            double p = converter.toDouble(array[0]);
            double mean = converter.toDouble(array[1]);
            double stdDev = converter.toDouble(array[2]);  
            double d = inverseNormal(p, mean, stdDev);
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
     * Inverse normal calculation for the given value, mean and std deviation.
     * Used by the NORMsINV function.
     * @param p A probability corresponding to the normal distribution, a value 
     * between 0 and 1, exclusive.
     * @param mean The the mean value of the normal distribution.
     * @param stdDev The the standard deviation of the distribution that must be
     * a positive real number.
     * @return A normally distributed random variable, x, such that P(x Below
     * Distribution) = given probability
     * @throws FunctionException Thrown when probability is not between 0 and 1, 
     * exclusive, and when std deviation is 0 or negative.
     */
    public static synchronized double inverseNormal(double p, double mean, 
            double stdDev) throws FunctionException {
        // Rejects p at 0 or 1 and a non-positive stdDev before the inversion, since those have no
        // finite quantile.
        if (stdDev <= 0.0 || p <= 0.0 || p >= 1.0) {
            throw new FunctionException((byte) 5);
        }
        double result;
        // Inversion is done by the shared BETAINV solver. The trailing arguments select its mode
        // and are passed exactly as given.
        result = BETAINV.inverseDistribution(mean, stdDev, 1, 1, p, 3);        
        // Any overflow or non-convergence surfaces as a non-finite value and is reported as error
        // 5.
        if (Double.isInfinite(result) || Double.isNaN(result)) {
            throw new FunctionException((byte) 5);
        }
        return result;
    }
}
