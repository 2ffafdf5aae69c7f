/*
 * Sums the squared deviations of the numeric argument values from their average and returns the
 * total as a Double. invoke builds every argument into one ArgumentList. sumOfSquaredDeviations
 * takes the mean from AVERAGE.averageRange, then walks the list again adding (value - mean)^2.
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
 * DEVSQ function
 *
 */
public class DEVSQ extends BaseFunction {
	private static final int[] argTypes = { 6 };

	public DEVSQ() {
		//register function constsnts
		paramKind = 1;
		tableIndex = 102;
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
            calcState.setReference(row, 0, 0);
            calcState.setDirty(true);
            // All arguments go into a single list, so values from several ranges share one mean.
            ArgumentList values = ArrayArgumentBuilder.buildOperands(doc, row, args, calcState);
            return new Double(sumOfSquaredDeviations(values));
        } catch (FunctionException e) {
            return new ErrorCode(e.m_error);
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(),e);
            return new ErrorCode((byte) 2);
        }        
    }

private static double sumOfSquaredDeviations(ArgumentList v) throws FunctionException {
	double num = 0.0;
	// The mean is taken before the empty check, and an empty list then fails with error 5.
	double num2 = AVERAGE.averageRange(v);
	
	if (v.size() == 0){
		throw new FunctionException((byte) 5);
	}
	ValueCursor valueCursor = v.peekOperand();
	
	// Values for which the cursor throws SkipException are left out of the sum. For 1, 2 and 3
	// with a mean of 2, the sum is 1 + 0 + 1 = 2.
	while (valueCursor.advance()){
		try{
			double a = valueCursor.getNumber();
			num += Math.pow(a - num2, 2);
		} catch (SkipException e){
			
		}
	}
	
	// A sum that overflows to infinity or becomes NaN gives error 5.
	if ((Double.isInfinite(num)) 
			|| (Double.isNaN(num))){
		throw new FunctionException((byte) 5);
	}
	
	return num;
}
}
