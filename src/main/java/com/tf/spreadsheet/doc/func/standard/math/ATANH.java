/*
 * Implements ATANH for one numeric argument as half of ln((1 + x) / (1 - x)). Arguments outside
 * the open interval from -1 to 1 give error code 5, and values very close to zero are returned as
 * they are.
 */
package com.tf.spreadsheet.doc.func.standard.math;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.ArgumentConverter;
import com.tf.spreadsheet.doc.func.BaseFunction;

public class ATANH extends BaseFunction {
	
	public ATANH() {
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

			// At -1 or 1 the log argument is zero or undefined, so both ends are rejected as well.
			if (x <= -1 || x >= 1)
				throw new FunctionException((byte) 5);
			
			double result = 0;
			// Below 1e-7 in size, atanh(x) differs from x only by about x cubed over three, so x
			// is returned directly; for x = 0.5 the formula gives ln(3) / 2, about 0.5493.
			if (Math.abs(x) >= 0.0000001)
				result = Math.log((1 + x) / (1 - x)) / 2;
			else
				result = x;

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
