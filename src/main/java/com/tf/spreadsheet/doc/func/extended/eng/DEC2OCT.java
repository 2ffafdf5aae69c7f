/*
 * Implements DEC2OCT. invoke rounds the first argument to a long and accepts it only within a
 * signed 30-bit range. Values in range are formatted through BaseConverter.toOctal, with a digit
 * count passed when the second argument is present and is not a FormulaConstants value.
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
 * Engineering function : DEC2OCT<br>
 *  Converts a decimal integer to an octal number.
 */
public class DEC2OCT extends BaseFunction {
	// STRING DEC2OCT(DOUBLE decimal [, DOUBLE places])
	private static final int[] argTypes = {
        3, 3
    };
    private static final int[] argFlags = {
        1, 1
    };

    /** */
    public DEC2OCT(){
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
    
    /** {@inheritDoc}*/
    @Override
    protected final Object invoke(WorkbookDocument doc, Object[] params, int col, int row, int sheet, int lastCol, int lastRow,
                                    byte flag, boolean isArray) {
    	Object res;
    	try {
    		ArgumentConverter conv = getNumericConverter(doc);
    		conv.setIndexes(col, row, sheet, 0, 0);
            
    		long decimal = roundToLong(new Double(conv.toDouble(params[0])));

    		// The negated test keeps values from -2^29 to 2^29 - 1, so 536870911 passes and
    		// 536870912 falls to error code 5.
    		if(!((decimal < -536870912L) || (decimal > 536870911L))) {
    			// optional 'places' argument
		        if (params.length == 2) {
		            // A FormulaConstants second argument is treated like no places argument.
		            if (params[1] instanceof FormulaConstants) {
		                res = BaseConverter.toOctal(decimal);
		            } else {
		                // Places is rounded and passed without a sign check here, unlike DEC2BIN.
		                int length = roundToInt(new Double(conv.toDouble(params[1])));
	                    res = BaseConverter.toOctal(decimal, length);
		            }
		        } else {
		            res = BaseConverter.toOctal(decimal);
		        }
            } else {// size = 30bit
        		res =  new ErrorCode((byte) 5);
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
