/*
 * Implements DEC2HEX. invoke rounds the first argument to a long and formats it through
 * BaseConverter.toHex. A digit count is passed when the second argument is present and is not a
 * FormulaConstants value. No range check or places check is made before the call, unlike the
 * binary and octal versions.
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
 * Engineering Function : DEC2HEX <br>
 * Converts a decimal integer to a hexadecimal number.
 * A maximum of two arguments are allowed, the number of digits to use.
 */
public class DEC2HEX extends BaseFunction {
	// STRING DEC2HEX(DOUBLE decimal [, DOUBLE places]) 
	private static final int[] argTypes = {
        3, 3
    };
    private static final int[] argFlags = {
        1, 1
    };
    
    /** */
    public DEC2HEX(){
        emptyValue = NULL_VALUE;
        tableIndex = 0x6;
        argIndex = 1;
    }
    
    /** {@inheritDoc}*/
    @Override
    public final int[] getArgTypes() {
        return argTypes;
    }
    
    /** {@inheritDoc}*/
    @Override
    public final int[] getParamTypes() {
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
            
            // A long holds the rounded value, so inputs beyond the int range still reach toHex.
            long decimal = roundToLong(new Double(conv.toDouble(params[0])));
            
        	// optional 'places' argument
            if (params.length == 2) {
                // A FormulaConstants second argument is treated like no places argument.
                if (params[1] instanceof FormulaConstants) {
                    res = BaseConverter.toHex(decimal);
                } else {
                    // The places count is rounded and passed on without a sign check here.
                    int length = roundToInt(new Double(conv.toDouble(params[1])));
                    res = BaseConverter.toHex(decimal, length);
                }
            } else {
                res = BaseConverter.toHex(decimal);
            }
        	
		} catch (FunctionException e) {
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
