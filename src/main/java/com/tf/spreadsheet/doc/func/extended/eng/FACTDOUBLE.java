/*
 * Implements FACTDOUBLE. invoke rounds its argument to an int, and doubleFactorial computes n!!
 * from FACT.factorial using closed forms for even and odd n instead of a product loop. Negative
 * input fails with error code 5, and so does a result that is infinite or NaN.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.standard.math.FACT;

/**
 * Engineering function : FACTDOUBLE<br>
 * Calculates the double factorial of a number. 
 */
public class FACTDOUBLE extends BaseFunction {
	private static final int[] argTypes = {
        3
    };
    private static final int[] argFlags = {
        1
    };
    
    /** */
    public FACTDOUBLE(){
        tableIndex = 0;
        argIndex = 1;
    }
    
    /** {@inheritDoc} **/
    @Override
    public final int[] getArgTypes(){
        return argTypes;
    }
    
    /** {@inheritDoc}**/
    @Override
    public final int[] getParamTypes(){
        return argFlags;
    }
    
    /** {@inheritDoc} **/
    @Override
    public final int getMinArgs() {
        return 1;
    }
    
    /** 
     * {@inheritDoc}
     *  */
    @Override
    protected final Object invoke(WorkbookDocument doc, Object[] params, int col, int row, int sheet, 
    			int lastCol, int lastRow,byte flag, boolean isArray) {
    	Object res;
    	try {
    		ArgumentConverter conv = getNumericConverter(doc);
    		conv.setIndexes(col, row, sheet, 0, 0);
    		int value = roundToInt(new Double(conv.toDouble(params[0])));

    		res = new Double(doubleFactorial(value));
    	} catch (FunctionException e) {
			res = new ErrorCode(e.m_error);
		} catch (Throwable e) {
			TFLog.trace(Category.CALC, e.getMessage(), e);
			res = new ErrorCode((byte) 2);
		}
		return res;
    }
    
    /**
     * Returns n!!; throws a FunctionException for a negative n or a result
     * that is infinite or not a number.
     */
    private final static synchronized double doubleFactorial(int n) throws FunctionException {
        if (n < 0) {
            throw new FunctionException((byte) 5);
        }
        
        double res;
        // For even n, n!! = 2^k * k! with k = n / 2. For example, 6 gives 8 * 6 = 48, and 0 gives
        // 1 * 1 = 1.
        if (n % 2 == 0) {
            int k = n / 2;
            double two_k = Math.pow(2, k);
            res = FACT.factorial(k) * two_k;
        } else {
            // For odd n, n!! = n! / (2^k * k!) with k = (n - 1) / 2. For example, 7 gives 5040 /
            // (8 * 6) = 105.
            int k = (n - 1) / 2;
            double n_fact = FACT.factorial(n);
            double two_k = Math.pow(2, k);
            double k_fact = FACT.factorial(k);
            res = n_fact / (two_k * k_fact);
        }
        
        // If the factorials overflow, the product or quotient becomes infinite, or NaN when
        // infinity is divided by infinity; both cases are turned into error code 5 here.
        if (Double.isInfinite(res) || Double.isNaN(res)){
            throw new FunctionException((byte) 5);
        }
        
        return res;
    }
	
}
