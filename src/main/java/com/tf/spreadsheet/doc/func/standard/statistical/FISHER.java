/*
 * Returns 0.5 * ln((1 + r) / (1 - r)) for one numeric argument r. It gives error 5 when the ratio
 * is undefined or negative.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * FISHER function
 *
 */
public class FISHER extends BaseFunction {
	private static final int[] argTypes = { 1 };

	public FISHER() {
		//register function constsnts
		paramKind = 1;
		tableIndex = 0;
		argIndex = 1;
	}

    @Override
    public final int[] getArgTypes() {
        return argTypes;
    }

    @Override
    public final int getMinArgs() {
        return 1;
    }

    /**
     * Defines internal calculation logic
     * 
     * @return              Calculation result
     */
    @Override
    protected final Object invoke(WorkbookDocument doc, Object args[], int row, int column, int webQueryId, int index, int flags, byte requestedType, boolean isArrayFormula) {
        try {
            ArgumentConverter converter = getDefaultConverter(doc);
            converter.setIndexes(row, column, webQueryId);
            double correlation = converter.toDouble(args[0]);
            
            // An argument of exactly 1 would divide by zero, and exactly -1 would take the log of
            // zero, so both give error 5 first.
            if ((correlation == 1) || (correlation == -1))
            	throw new FunctionException((byte) 5);
            
            // The ratio is negative exactly when the argument's magnitude exceeds 1, and that case
            // gives error 5 below. For 0.5 the ratio is 3 and the result is 0.5 * ln 3, about
            // 0.549.
            double r = (1 + correlation) / (1 - correlation);
            
            if (r < 0)
            	throw new FunctionException((byte) 5);
            
            double z = 0.5*Math.log(r);
            
            return new Double(z);
        } catch (FunctionException e) {
            return new ErrorCode(e.m_error);
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(),e);
            return new ErrorCode((byte) 2);
        }        
    }
    
}
