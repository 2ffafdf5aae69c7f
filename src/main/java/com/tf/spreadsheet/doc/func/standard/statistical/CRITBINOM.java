/*
 * Returns the first index at which a running sum of Combinatorics.combination(index, trials) *
 * p^index * (1-p)^(trials-index) reaches alpha. Here trials is the first argument rounded to an
 * int and p is the success probability. invoke converts the three arguments and hands them to
 * binomialCriticalValue, which walks index upward from 0 to trials.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * CRITBINOM function
 *
 */
public class CRITBINOM extends BaseFunction {
	private static final int[] argTypes = { 1, 1, 1 };

	public CRITBINOM() {
		//register function constsnts
		paramKind = 1;
		tableIndex = 10;
		argIndex = 1;
	}

    @Override
    public final int[] getArgTypes() {
        return argTypes;
    }

    @Override
    public final int getMinArgs() {
        return 1;
    }

    /**
     * Defines internal calculation logic
     * 
     * @return              Calculation result
     */
    @Override
    protected final Object invoke(WorkbookDocument doc, Object args[], int row, int column, int webQueryId, int index, int flags, byte requestedType, boolean isArrayFormula) {
        try {
            ArgumentConverter converter = getDefaultConverter(doc);
            converter.setIndexes(row, column, webQueryId);
            int trials = roundToInt(Double.valueOf(converter.toDouble(args[0])));
            double successProb = converter.toDouble(args[1]);
            double alpha = converter.toDouble(args[2]);
            double result = binomialCriticalValue(trials, successProb, alpha);
            return new Double(result);
        } catch (FunctionException e) {
            return new ErrorCode(e.m_error);
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(),e);
            return new ErrorCode((byte) 2);
        }        
    }

private static double binomialCriticalValue(int trials, double successProb, double alpha)
        throws FunctionException {
	
	double num1 = 0.0;
	double num2 = 1.0;
	double num3 = 0.0;
	
	// Trials below zero, or a probability or alpha outside the open interval between 0 and 1, give
	// error 5. The bounds 0 and 1 themselves are rejected.
	if ((trials < 0) || (successProb <= num1) || (successProb >= num2) || (alpha <= num1) || (alpha >= num2))
		throw new FunctionException((byte) 5);
	
	for (int index = 0; index <= trials; index++) {
		num3 += (Combinatorics.combination(index, trials) * Math.pow(successProb,
				index) * Math.pow(1 - successProb, trials - index));
		
		// While the running sum is below alpha the loop continues, and an infinite or NaN sum
		// gives error 5. Once the sum reaches alpha, num3 is replaced by the index. For trials 2,
		// p 0.5 and alpha 0.6, coefficients of 1 and 2 give sums of 0.25 and then 0.75, so the
		// result is 1.
		if (!(num3 >= alpha)) {
			if ((Double.isInfinite(num3))
					|| ((Double.isNaN(num3)))){
				throw new FunctionException((byte) 5);
			}
			continue;
		}
		num3 = index;
		break;
	}
	return num3;
}
}
