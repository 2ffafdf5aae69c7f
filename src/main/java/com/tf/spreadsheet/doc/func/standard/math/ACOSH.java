/*
 * Implements ACOSH by computing ln(x + sqrt(x*x - 1)) for a single numeric argument, after the
 * converter is given the caller's position. Arguments below 1 or above 1e154 give error code 5,
 * and other failures are mapped to error codes as in the sibling math functions.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;

public class ACOSH extends BaseFunction {
	
	public ACOSH() {
		tableIndex = 0x000;
		argIndex = 0x001;
	}

	
	private static final int[] argTypes = new int[] { 
		0x01
	};

	
	@Override
    public final int[] getArgTypes() {
		return argTypes;
	}
	
	@Override
	public final int getMinArgs() {
		return 1;
	}
	
	@Override
	protected final Object invoke(final WorkbookDocument doc, final Object[] params, 
			final int callerRow, final int callerCol, final int callerSheetIndex, 
			final int callerWidth, final int callerHeight, final byte valueClass,
			final boolean isArray) {
		Object retVal = null;
		try {
			final ArgumentConverter c = this.getDefaultConverter(doc);
			c.setIndexes(callerRow, callerCol, callerSheetIndex);	
			
			double x = c.toDouble(params[0]);
			// Below 1 the square root would be of a negative number; the upper limit keeps x*x
			// under the largest double, since 1e154 squared is 1e308.
			if ((x < 1) || (x > 1.0E154))
				throw new FunctionException((byte) 5);
			
			// For x = 1 the root is zero and the log gives 0; for x = 2 it is ln(2 + 1.732), about
			// 1.317.
			x = x + Math.sqrt(x * x - 1);
			final double result = Math.log(x);
			
			retVal = new Double(result);
		}
		catch (FunctionException e) {
			retVal = new ErrorCode(e.m_error);
		}
		catch (Throwable e) {
		     TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			retVal = new ErrorCode((byte) 2);
		}
		
		return retVal;
	}	// end of invoke method
}
