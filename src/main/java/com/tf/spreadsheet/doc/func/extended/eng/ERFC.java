/*
 * Implements ERFC. invoke converts its single argument and returns 1 minus the integral that
 * ERF.erf computes from 0 to that value. ERF.erf rejects a negative limit with error code 5, so a
 * negative argument comes back as that error.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Engineering function : ERFC (Complementary error function)<br>
 * Returns the complementary error function.
 */
public class ERFC extends BaseFunction {
	// value ERFC(value);
    private static final int[] argTypes = {
        3
    };
    private static final int[] argFlags = {
        1
    };
    
    /** */
    public ERFC(){
        tableIndex = 0x0;
        argIndex = 1;
    }
    
    /** {@inheritDoc} */
    @Override
    public final int[] getArgTypes(){
        return argTypes;
    }
    
    /** {@inheritDoc} */
    @Override
    public final int[] getParamTypes(){
        return argFlags;
    }
    
    /** {@inheritDoc} */
    @Override
    public final int getMinArgs() {
        return 1;
    }
    
    /** {@inheritDoc} */
    @Override
    protected final Object invoke(WorkbookDocument doc, Object[] params, int col, int row, int sheet, int lastCol, int lastRow,byte flag, boolean isArray) {
    	Object res;
    	try {
    		ArgumentConverter conv = getNumericConverter(doc);
    		conv.setIndexes(col, row, sheet, 0, 0);
    		double value = conv.toDouble(params[0]);
		    // For 0, the integral over an empty range settles at 0 on the second step, so the
		    // result is 1.0.
		    res = new Double(erfc(value));
		    
    	} catch (FunctionException e) {
			// A FunctionException from ERF.erf keeps its code, including one raised when the sums
			// fail to settle within its step limit.
			res = new ErrorCode(e.m_error);
			
		} catch (Throwable e) {
			// Any other exception is logged and becomes error code 2.
			TFLog.trace(Category.CALC, e.getMessage(), e);
			res = new ErrorCode((byte) 2);
		}
		return res;
    }
    
    /**
     * Returns complementary error function.
     * 1 - ERF(value)
     */
    private final static double erfc(double value) throws FunctionException {
        // erfc(value) = 1 - erf(value)
        return (1.0 - ERF.erf(0,value));
    }
    
}
