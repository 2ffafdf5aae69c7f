/*
 * Converts an effective annual rate and a number of compounding periods per year into a nominal
 * rate, n·((1+r)^(1/n) − 1). invoke reads both values through the numeric converter. It handles a
 * huge period count and tiny results specially, and returns a Double or an ErrorCode.
 */
package com.tf.spreadsheet.doc.func.extended.financial;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.FFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * The calculator of the 'NOMINAL' function of the spreadsheet.
 */

public class NOMINAL extends FFunction {

	private static final int [] argTypes  = new int [] { 3, 3 };
	private static final int [] argKinds  = new int [] { 1, 1 };

    /**
     * Constructor.
     */
    public NOMINAL() {
        tableIndex = (short) 0x0001;
        argIndex = 1;
        returnType = 1;
    }

    /**
     * @see com.tf.spreadsheet.doc.func.BaseFunction#getArgTypes
     */
    @Override
    public final int[] getArgTypes() {
        return argTypes;
    }

    /**
     * @see com.tf.spreadsheet.doc.func.BaseFunction#getParamTypes
     */
    @Override
    public final int[] getParamTypes() {
        return argKinds;
    }

    /**
     * @see com.tf.spreadsheet.doc.func.BaseFunction#getMinArgs
     */
    @Override
    public final int getMinArgs() {
        return 1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Object invoke(WorkbookDocument workbook, Object[] arg, int sheetIdx, int sindRow, int sindCol, int eindRow, int eindCol, byte argCategory, boolean isArrayFunction) {

        Object result = null;
        try {

            ArgumentConverter converter = getNumericConverter(workbook);
            converter.setIndexes(sheetIdx, sindRow, sindCol, 0, 0);

            // arg1 is the effective rate and arg2 the periods per year; arg2 is not rounded, so
            // fractional period counts are used as given.
            double arg1 = converter.toDouble(arg[0]);
            double arg2 = converter.toDouble(arg[1]);

        	// check numeric range
            double result1;
            // A period count at or above Long.MAX_VALUE (as a double, about 9.22e18) returns 0 at
            // once. This happens before the range checks, so even a non-positive rate yields 0
            // there.
            if (arg2 >= Long.MAX_VALUE) {
        		result1 = 0.0;
        	} else {
	        	// check if argument values are out of range
	            if (arg1 <= 0.0 || arg2 < 1.0) {
	                // A rate at or below 0, or fewer than one period per year, raises error code
	                // 5.
	                throw new FunctionException((byte) 5);
	            }			
	            // Example: rate 0.053543 with 4 periods gives 1.053543^0.25 ≈ 1.013125, so the
	            // result is 4 × 0.013125 = 0.0525.
	            result1= arg2 * (Math.pow((arg1 + 1.0), (1.0 / arg2)) - 1.0);
        		// Tiny positive results up to 1E-16 are flushed to exactly 0.
        		if (result1 <= 1E-16) {
        			result1 = 0;
    			}
        	}

            result = new Double(result1);
            
        } catch (FunctionException fe) {        	
            result = new ErrorCode(fe.m_error);
        } catch (Throwable e) {
			// Other Throwables, including an index error when fewer than two arguments arrive, are
			// logged and become error code 2.
			TFLog.trace(Category.CALC, e.getMessage(), e);
 			result = new ErrorCode((byte) 2);
        }

        return result;
    }
}
