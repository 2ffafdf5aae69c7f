package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.formula.FormulaConstants;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Engineering function : return the error function integrated between lower_limit and upper_limit.
 */
public class ERF extends BaseFunction {
    private static final double twoOverSqrtPi = 2.0 / Math.sqrt(Math.PI);
    private static final int[] argTypes = {
        3, 3
    };
    private static final int[] argFlags = {
        1, 1
    };
    
    /** */
    public ERF(){
        emptyValue = NULL_VALUE;
        tableIndex = 0x6;
        argIndex = 1;
    }
    
    /** {@inheritDoc}*/
    @Override
    public final int[] getArgTypes(){
        return argTypes;
    }
    
    /** {@inheritDoc}*/
    @Override
    public final int[] getParamTypes(){
        return argFlags;
    }
    
    /** {@inheritDoc}*/
    @Override
    public final int getMinArgs() {
        return 1;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected final Object invoke(WorkbookDocument doc, Object[] params, int col, int row, int sheet, int lastCol, int lastRow,
                                    byte flag, boolean isArray) {
    	Object res;
    	try {
    		ArgumentConverter conv = getNumericConverter(doc);
    		conv.setIndexes(col, row, sheet, 0, 0);
    		double lowerLimit = conv.toDouble(params[0]);
    		// With one argument the result is the integral from 0 to that value; an empty second
    		// argument counts as missing.
    		if (params.length == 2 && !(params[1] instanceof FormulaConstants)) {
    			double upperLimit = conv.toDouble(params[1]);
    		    res = new Double(erf(lowerLimit, upperLimit));
    		} else {
    			res = new Double(erf(0, lowerLimit));
    		}
    	} catch (FunctionException e) {
			res = new ErrorCode(e.m_error);
		} catch (Throwable e) {
			TFLog.trace(Category.CALC, e.getMessage(), e);
			res = new ErrorCode((byte) 2);
		}
		return res;
    }
 
    /**
     * Calculates the integral of the erf function between 'lowerLimit' and
     * 'upperLimit'. The range is split into a growing number of intervals;
     * each interval is integrated with an 8-point Newton-Cotes formula until
     * two successive sums differ by less than 1e-10.
     */
    public final static double erf(double lowerLimit, double upperLimit) throws FunctionException {
        // Negative limits give error 5 instead of a result.
        if (lowerLimit < 0 || upperLimit < 0) {
            throw new FunctionException((byte) 5);
        }
        double[] cotes = new double[8];
        double[] y = new double[8];
        // Weights for 8 equally spaced points per interval; they sum to about 1, so each interval
        // contributes intSize times a weighted mean of exp(-x^2).
        cotes[0] = cotes[7] = 0.043460648;
        cotes[1] = cotes[6] = 0.207002315;
        cotes[2] = cotes[5] = 0.0765625;
        cotes[3] = cotes[4] = 0.172974537;
        int numSteps;
        // Starts at 10 so the first pass never meets the tolerance and at least two step counts
        // are compared.
        double res = 10;
        for (numSteps = 1; numSteps < 1000; numSteps++) {
            double intSize = (upperLimit - lowerLimit) / (double) numSteps;
            // Eight points span seven gaps, so the spacing is intSize / 7.
            double halfSize = intSize / 7.0;
            double sum = 0;
            for (int j = 1; j < numSteps + 1; j++) {
                double intSum = 0;
                for (int k = 0; k < 8; k++) {
                    // k-th sample point of the j-th interval
                    double xval = lowerLimit + (j - 1) * intSize + k * halfSize;
                    y[k] = Math.exp(-xval * xval);
                    intSum += cotes[k] * intSize * y[k];
                }
                sum += intSum;
            }
            // done when two successive sums differ by less than 1e-10
            if (Math.abs(res - sum) < 1e-10) {
                return twoOverSqrtPi * sum;
            }
            res = sum;
        }
        // No convergence within 999 step counts gives error 5.
        throw new FunctionException((byte) 5);
    }
}
