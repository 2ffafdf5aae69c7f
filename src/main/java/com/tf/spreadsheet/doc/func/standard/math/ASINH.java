/*
 * Implements ASINH as ln(x + sqrt(x*x + 1)) for a single numeric argument, which the default
 * converter reads after being set to the caller's position. Arguments below -1e7 or above 1e154
 * give error code 5, and other failures are mapped to error codes.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;

public class ASINH extends BaseFunction {
	
	public ASINH() {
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
	protected final Object invoke(final WorkbookDocument document, 
			final Object[] params, final int i1, final int i2, final int i3, 
			final int i4, final int i5, final byte b,
			final boolean isArray) {
		Object retVal = null;
		try {
			final ArgumentConverter c = this.getDefaultConverter(document);
			c.setIndexes(i1, i2, i3);	
			
			double x = c.toDouble(params[0]);
			// The upper limit keeps x*x below the largest double, as 1e154 squared is 1e308; the
			// lower limit rejects negatives beyond -1e7.
			if ((x < -1.0E7) || (x > 1.0E154))
				throw new FunctionException((byte) 5);
			
			// For x = 0 this is ln(1) = 0; for x = 1 it is ln(1 + 1.414), about 0.8814.
			x = x + Math.sqrt(x * x + 1.0);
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
