/*
 * Implements DELTA. invoke converts one or two numeric arguments and returns 1.0 when they are
 * exactly equal and 0 otherwise. A missing second argument, or one that is a FormulaConstants
 * value, counts as 0.
 */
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
 * Engineering function. Result is 1 only if the two values are equal, otherwise 0.
 */
public class DELTA extends BaseFunction {
    private static final int[] argTypes = {
        3, 3
    };
    private static final int[] argFlags = {
        1, 1
    };
    
    /** */
    public DELTA(){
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
    		double first = conv.toDouble(params[0]);
    		// the second number defaults to 0
    		double second = 0;
    		// Both the length test and the FormulaConstants test must pass before the second
    		// argument is read; otherwise the comparison is against 0, so DELTA(0) returns 1.
    		if (params.length == 2 && !(params[1] instanceof FormulaConstants)) {
    		    second = conv.toDouble(params[1]);
    		}
    		// Comparison is exact double equality with no tolerance, so 0.1 + 0.2 compared with
    		// 0.3 gives 0.
    		if (first == second) {
                res = new Double(1.0);
	        } else {
	            res = new Double(0);
	        }
    	}catch (FunctionException e) {
			// Conversion errors keep their own code; anything else is logged and becomes error
			// code 2.
			res = new ErrorCode(e.m_error);
		} catch (Throwable e) {
			TFLog.trace(Category.CALC, e.getMessage(), e);
			res = new ErrorCode((byte) 2);
		}
		return res;
    }
}
