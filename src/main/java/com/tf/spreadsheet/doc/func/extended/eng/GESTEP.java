/*
 * Implements GESTEP. invoke converts a number and an optional step and returns 1.0 when the number
 * is at least the step, and 0 otherwise.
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
 * Engineering function. Returns 1 if number >= step, otherwise 0.
 */
public class GESTEP extends BaseFunction {
	// value GESTEP(DOUBLE number [, DOUBLE step])
    private static final int[] argTypes = {
        3, 3
    };
    private static final int[] argFlags = {
        1, 1
    };
    
    /** */
    public GESTEP(){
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
    
    /** {@inheritDoc}*/
    @Override
    protected final Object invoke(WorkbookDocument doc, Object[] params, int col, int row, int sheet, int lastCol, int lastRow,
                                    byte flag, boolean isArray) {
    	Object res;
    	try {
    		
    		ArgumentConverter conv = getNumericConverter(doc);
    		conv.setIndexes(col, row, sheet, 0, 0);
    		double number = conv.toDouble(params[0]);
    		// the step defaults to 0 when there is no second parameter
    		double step = 0;
    		// A FormulaConstants second argument is ignored like a missing one, leaving the step
    		// at 0, so GESTEP(-1) gives 0.
    		if(params.length == 2 && !(params[1] instanceof FormulaConstants)) {
    			step = conv.toDouble(params[1]);
    		}
    		// Equality passes the threshold, so GESTEP(5, 5) and GESTEP(0) both return 1.
    		res = new Double(number >= step ? 1.0 : 0);
    		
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
