/*
 * Computes the sum of (a1 - mean1) * (a2 - mean2) over paired values of two argument lists and
 * divides it by the count returned from AVERAGE.averageInto. invoke builds each argument into its
 * own ArgumentList through a shared CalcState and passes both lists to covariance. Failures inside
 * covariance surface as FunctionException codes.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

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
import com.tf.spreadsheet.doc.func.basic.statistical.AVERAGE;

/**
 * COVAR function
 *
 */
public class COVAR extends BaseFunction {
	private static final int[] argTypes = { 2, 2 };

	public COVAR() {
		//register function constsnts
		paramKind = 1;
		emptyValue = ERROR_CODE_2;
		tableIndex = 9;
		argIndex = 17;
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
    public final boolean isArrayArgs() {
        return true;
    }

    @Override
    public final boolean acceptsArrays() {
        return false;
    }

    /**
     * Defines internal calculation logic
     * 
     * @return              Calculation result
     */
    @Override
    protected final Object invoke(WorkbookDocument doc, Object args[], int row, int column, int webQueryId, int index, int flags, byte requestedType, boolean isArrayFormula) {
        try {
            CalcState calcState = getOtherHelper(doc);
            calcState.setReference(row, 1073742848, 16777473);
            calcState.setDirty(true);
            // Each argument is built separately so the two lists can be compared by size and
            // walked in parallel.
            ArgumentList v1 = ArrayArgumentBuilder.buildOperandsWithAlt(doc, row, new Object[] { args[0] }, calcState, null);
            ArgumentList v2 = ArrayArgumentBuilder.buildOperandsWithAlt(doc, row, new Object[] { args[1] }, calcState, null);
            return new Double(covariance(v1, v2));
        } catch (FunctionException e) {
            return new ErrorCode(e.m_error);
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(),e);
            return new ErrorCode((byte) 2);
        }        
    }

private static double covariance(ArgumentList v1, ArgumentList v2)
throws FunctionException {
	
	// Lists of different sizes give error 6 before any averaging.
	if ((v1.size()) != (v2.size()))
		throw new FunctionException((byte) 6);
	
	double sum = 0.0;
	
	double average[] = new double[2];
	// average[0] and average[1] serve as the means for v1 and v2, and the returned count is the
	// final divisor. This call runs before the empty check, which then gives error 1.
	int count = AVERAGE.averageInto(v1, v2, average);
	
	if ((v1.size() == 0) || (v2.size() == 0))
		throw new FunctionException((byte) 1);
	
	ValueCursor c1 = v1.peekOperand();
	ValueCursor c2 = v2.peekOperand();
	
	// Both cursors advance together so that pairs stay aligned. A pair adds a term only when both
	// sides are numbers, and a skipped first value still consumes its partner. For (1,2,3) and
	// (2,4,6) with means 2 and 4, the terms are 2, 0 and 2, so with a count of 3 the result is
	// 4/3.
	while (c1.advance()) {
		c2.advance();
		try {
			double a1 = c1.getNumber();
			try {
				double a2 = c2.getNumber();
				sum += (a1 - average[0]) * (a2 - average[1]);
			} catch (SkipException ex) {}
		} catch (SkipException ex) {
			// still read the paired value so both cursors stay in step
			try {
				c2.getNumber();
			} catch (SkipException ex2) {}
		}
	}
	
	// An infinite or NaN sum gives error 5.
	if ((Double.isInfinite(sum)) || Double.isNaN(sum))
		throw new FunctionException((byte) 5);
	return sum / count;
}
}
