/*
 * Implements DEC2BIN. invoke rounds the first argument to an int and rejects values outside -512
 * to 511 with error code 5. Other values are formatted through BaseConverter.toBinary, with a
 * digit count passed when a usable second argument is present.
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
 * Engineering function : DEC2BIN<br>
 * Converts a decimal integer to a binary number.
 */
public class DEC2BIN extends BaseFunction {
	// STRING DEC2BIN(DOUBLE decimal [, DOUBLE places])
    private static final int[] argTypes = {
        3, 3
    };
    private static final int[] argFlags = {
        1, 1
    };
    
    /** */
    public DEC2BIN(){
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
    
    /** {@inheritDoc} */
    @Override
    protected final Object invoke(WorkbookDocument doc, Object[] params, int col, int row, int sheet, int lastCol, int lastRow,
                                    byte flag, boolean isArray) {
    	Object res;
    	try {
    		ArgumentConverter conv = getNumericConverter(doc);
    		conv.setIndexes(col, row, sheet, 0, 0);
    		int decimal = roundToInt(new Double(conv.toDouble(params[0])));
    		
    		// For example, 512 or -513 is rejected before the places argument is even read.
    		if(decimal < -512 || decimal > 511) {// binary size : ten
    			res =  new ErrorCode((byte) 5);
    		}else {
    		    // optional 'places' argument
    	        if (params.length == 2) {
    	            // A second argument that is a FormulaConstants value is ignored, and the
    	            // number is formatted without a length.
    	            if (params[1] instanceof FormulaConstants) {
    	                res = BaseConverter.toBinary(decimal);
    	            } else {
    	                int length = roundToInt(new Double(conv.toDouble(params[1])));
    	                // The places count is checked after rounding, so any value that rounds to
    	                // zero or below fails with error code 5.
    	                if(length <= 0) {
    	                    throw new FunctionException((byte) 5);
    	                }
                        res = BaseConverter.toBinary(decimal, length);
    	            }
            	}else {
            		res = BaseConverter.toBinary(decimal);
            	}
    		}
		} catch (FunctionException e) {
			// Errors raised by argument conversion or by the places check keep their own code.
			res = new ErrorCode(e.m_error);
		} catch (Throwable e) {
			// Any other exception is logged and becomes error code 2.
			TFLog.trace(Category.CALC, e.getMessage(), e);
			res = new ErrorCode((byte) 2);
		}
		return res;
    }
}
