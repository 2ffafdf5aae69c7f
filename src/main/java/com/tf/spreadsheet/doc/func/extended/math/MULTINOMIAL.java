/*
 * Computes the multinomial coefficient (a1 + a2 + …)! / (a1! · a2! · …) over all numeric values in
 * the arguments. invoke sets the range helper to accept text and reject references, flattens the
 * arguments and passes them to computeMultinomial. That method uses FACT.factorial for both the
 * numerator and each denominator term. A zero product yields error code 1 and a non-finite
 * quotient yields error code 5. Unexpected throwables are logged and become error code 2.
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
import com.tf.spreadsheet.doc.func.standard.math.FACT;

/**
 * calculates multinomial of set of numbers
 */
public class MULTINOMIAL extends BaseFunction {
    static private final int argTypes[] = { 6 };

    public MULTINOMIAL() {
		this.tableIndex = 4;
        this.argIndex = 1;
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
    final protected Object invoke(WorkbookDocument document, Object[] args, int row,
            int col, int sheet, int i, int j, byte code, boolean flag) {
        Object result;
        try {
            CalcState calc = getRangeHelper(document);
            calc.setReference(row, 2, 0);
            calc.setAllowText(true);
            calc.setAllowRefs(false);
            
            ArgumentList arguments = ArrayArgumentBuilder.buildOperands(document, 
            		row, args, calc);
            double d = computeMultinomial(arguments);
            
            
			result = Double.valueOf(d);
        } catch (FunctionException e) {
			result = new ErrorCode(e.m_error);
		} catch (Throwable e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			result = new ErrorCode((byte) 2);
        }
        return result;
    }

    /**
     * Each value is truncated to an int before it is summed and passed to factorial, so 2.9 counts
     * as 2. Trace for 2, 3, 4: the sum is 9 and the product is 2!·3!·4! = 2·6·24 = 288, so the
     * result is 9!/288 = 1260. Skipped values add nothing to either the sum or the product. With
     * no values at all, the sum stays 0 and the product stays 1.
     */
    private static synchronized double computeMultinomial(ArgumentList arguments) {
	    double sumOfArgs = 0.0D;
	    double product = 1.0D;
	    double currentValue;
	    
	    ValueCursor cursor = arguments.peekOperand();
	    
	    for (; cursor.advance();) {
	    	try {
	        currentValue = cursor.getNumber();
	        sumOfArgs += (int) currentValue;
	        double item = FACT.factorial((int)currentValue);
	        product *= item;
	    	} catch (SkipException e) {
                // skipped values do not take part
            }
	    }
	    // From here on, sumOfArgs holds the factorial of the accumulated sum, which is the
	    // numerator.
	    sumOfArgs = FACT.factorial((int)sumOfArgs); 
	    
	    // Guards the division. The product can only be 0 if FACT.factorial returned 0 for some
	    // value.
	    if (product == 0) {
	    	throw new FunctionException((byte) 1);
	    }
	    
	    double result = sumOfArgs / product;
	    if (Double.isInfinite(result) || Double.isNaN(result)) {
	        throw new FunctionException((byte) 5);
	    }
	    
	    return result;
    }
}
