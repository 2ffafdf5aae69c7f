/*
 * Computes the least common multiple of all numeric values in the arguments. invoke sets the range
 * helper to accept text, flattens the arguments and passes them to computeLcm. computeLcm folds
 * lcm × value / gcd(lcm, value) using GCD.gcd. A negative value raises error code 5 and a list
 * with no usable values raises error code 2, and both become an ErrorCode. Unexpected throwables
 * are logged and also become error code 2.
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

public class LCM extends BaseFunction {
    static private final int argTypes[] = new int[] { 6 };

    public LCM() {
        this.emptyValue = ONE;
        this.tableIndex = 4;
        this.argIndex   = 1;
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
    final protected Object invoke(WorkbookDocument document, Object[] args, int row, int col, int sheet
    		, int i, int j, byte code, boolean v) {
    	Object result;
		try {
			CalcState calc = getRangeHelper(document);
			calc.setReference(row, 2, 2);
			calc.setAllowText(true);
			
			ArgumentList arguments = ArrayArgumentBuilder.buildOperands(document, row, args, calc);
	        double lcm = computeLcm(arguments);
	        result =  Double.valueOf(lcm);
		} catch (FunctionException e) {
			result = new ErrorCode(e.m_error);
		} catch (Throwable e) {
		    TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			result = new ErrorCode((byte) 2);
		}
        return result;
    }
    
    /**
     * Each value is truncated to a long before use, so 4.9 counts as 4. The first counted value
     * seeds lcm and each later value folds in. For example, 4, 6, 10 gives 4, then 4×6/gcd(4,6) =
     * 24/2 = 12, then 12×10/gcd(12,10) = 120/2 = 60. A value whose read throws SkipException
     * changes neither lcm nor count.
     */
    private static long computeLcm(ArgumentList arguments) {
        long lcm = 0;
        double result;
        long currentValue;
        
        ValueCursor cursor = arguments.peekOperand();
        int count = 0;
        try {
            while (cursor.advance()) {
                try {
                    currentValue = (long)cursor.getNumber();
                    if (currentValue < 0.0D)
                        throw new FunctionException((byte) 5);
                    
                    // lcm × value is computed as a long and then divided by the double returned by
                    // GCD.gcd. The quotient is truncated back to a long on the next line.
                    result = count == 0 ? currentValue : lcm * currentValue / GCD.gcd(lcm, currentValue);
                    lcm = (long)result;
                    ++count;
                } catch(SkipException e) {
                    // skipped values do not take part
                }
            }

            // When no value was counted, the function reports error code 2 instead of returning
            // the initial 0.
            if (count == 0)
                throw new FunctionException((byte) 2);
           
        } catch (FunctionException e) {
            throw e;
        }
        return lcm;
    }
}
